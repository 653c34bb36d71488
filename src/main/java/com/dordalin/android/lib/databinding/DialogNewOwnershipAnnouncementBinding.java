/*
 * Binds the R.layout.dialog_new_ownership_announcement layout, whose ScrollView root contains five
 * TextViews, a LinearLayout and an ImageView. inflate creates the view tree and hands it to bind.
 * bind looks up the seven children by ID in a fixed order and returns a binding only when every
 * one of them is present. If any is absent it throws at the first one, naming that ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class DialogNewOwnershipAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as a TextView, so callers get TextView methods only, whatever the layout uses for this
   * view.
   */
  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final LinearLayout logosContainer;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView termsAndPrivacy;

  @NonNull
  public final TextView termsButton;

  /**
   * Declared as an ImageView, so image methods are available through this field and text methods
   * are not.
   */
  @NonNull
  public final ImageView title;

  private DialogNewOwnershipAnnouncementBinding(@NonNull ScrollView rootView,
      @NonNull TextView acceptButton, @NonNull LinearLayout logosContainer,
      @NonNull TextView privacyButton, @NonNull TextView subtitle,
      @NonNull TextView termsAndPrivacy, @NonNull TextView termsButton, @NonNull ImageView title) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.logosContainer = logosContainer;
    this.privacyButton = privacyButton;
    this.subtitle = subtitle;
    this.termsAndPrivacy = termsAndPrivacy;
    this.termsButton = termsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewOwnershipAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewOwnershipAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes the inflater return the layout root, so bind can cast it to
    // ScrollView; when attachToParent is true, addView then attaches that root.
    View root = inflater.inflate(R.layout.dialog_new_ownership_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewOwnershipAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share one id variable; each one sets id before it searches, so a break at any
    // point leaves id naming the view that was just sought.
    missingId: {
      id = R.id.accept_button;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.logos_container;
      LinearLayout logosContainer = ViewBindings.findChildViewById(rootView, id);
      if (logosContainer == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.terms_and_privacy;
      TextView termsAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPrivacy == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // The last lookup; reaching the return below implies that all seven views were found.
      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast, which is checked only after all children are
      // found.
      return new DialogNewOwnershipAnnouncementBinding((ScrollView) rootView, acceptButton,
          logosContainer, privacyButton, subtitle, termsAndPrivacy, termsButton, title);
    }
    // Only a break reaches this line, and getResourceName maps the stored id to its resource name,
    // for example the name for R.id.subtitle when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
