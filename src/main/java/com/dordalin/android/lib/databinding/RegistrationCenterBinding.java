/*
 * Binds the registration_center layout, whose root is a LinearLayout, to three typed child views
 * looked up by ID. Both inflate overloads inflate R.layout.registration_center and delegate to
 * bind. bind returns a new instance only if every lookup succeeds and otherwise throws, naming the
 * missing ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class RegistrationCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final ImageView registrationLogo;

  @NonNull
  public final FdctTextView registrationTitle;

  private RegistrationCenterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContent, @NonNull ImageView registrationLogo,
      @NonNull FdctTextView registrationTitle) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.registrationLogo = registrationLogo;
    this.registrationTitle = registrationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. Attaching happens only when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.registration_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationCenterBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out to the error path. The order of lookups decides
    // which ID is reported when several are absent: fragment_content first, then
    // registration_logo, then registration_title.
    missingId: {
      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.registration_logo;
      ImageView registrationLogo = ViewBindings.findChildViewById(rootView, id);
      if (registrationLogo == null) {
        break missingId;
      }

      id = R.id.registration_title;
      FdctTextView registrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (registrationTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, otherwise
      // ClassCastException is thrown.
      return new RegistrationCenterBinding((LinearLayout) rootView, fragmentContent,
          registrationLogo, registrationTitle);
    }
    // Resolves the failing ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
