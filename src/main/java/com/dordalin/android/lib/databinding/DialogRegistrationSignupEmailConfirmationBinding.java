/*
 * Binds the R.layout.dialog_registration_signup_email_confirmation layout: two FdctButtons and an
 * FdctTextView under a LinearLayout root. inflate reads the layout and passes its root to bind.
 * bind searches for cancel_button, email and ok_button in that order and returns a binding only
 * when all three are found. Otherwise it throws with the first missing ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class DialogRegistrationSignupEmailConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons are FdctButton instances, and email is the only text view bound here.
   */
  @NonNull
  public final FdctButton cancelButton;

  @NonNull
  public final FdctTextView email;

  @NonNull
  public final FdctButton okButton;

  private DialogRegistrationSignupEmailConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull FdctButton cancelButton, @NonNull FdctTextView email, @NonNull FdctButton okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.email = email;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegistrationSignupEmailConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegistrationSignupEmailConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at the inflater, so the return value is the layout root; when
    // attachToParent is true, addView then attaches it to parent.
    View root = inflater.inflate(R.layout.dialog_registration_signup_email_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegistrationSignupEmailConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // If cancel_button is found but email is absent, the break fires with id equal to R.id.email,
    // and ok_button is never searched.
    missingId: {
      id = R.id.cancel_button;
      FdctButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.email;
      FdctTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.ok_button;
      FdctButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the constructor receives the three found views in the
      // order of its parameters.
      return new DialogRegistrationSignupEmailConfirmationBinding((LinearLayout) rootView,
          cancelButton, email, okButton);
    }
    // Only a break reaches this line; getResourceName turns the stored id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
