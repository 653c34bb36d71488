/*
 * Wraps the reset-password layout and exposes typed, non-null references to its email field, error
 * text, OK and cancel buttons, logo and three text labels. Either inflate overload inflates the
 * layout and passes the root to bind, and bind also works on an already inflated view. bind looks
 * up the nine children by ID in a fixed order and throws on the first one it cannot find, so a
 * returned binding never holds a null field. getRoot yields the ConstraintLayout that callers
 * display.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class RegistrationResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Part of the required set: hiding this text at runtime still lets bind find it, but removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final FdctTextView emailInputError;

  /**
   * Required like the rest; bind throws if the layout lacks height_input_feet_container.
   */
  @NonNull
  public final FrameLayout heightInputFeetContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FdctButton registrationResetPasswordButtonCancel;

  @NonNull
  public final FdctButton registrationResetPasswordButtonOk;

  @NonNull
  public final FdctEditText registrationResetPasswordEmailEditText;

  @NonNull
  public final FdctTextView subTitle;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FdctTextView titleHeight;

  /**
   * Only bind calls this, after checking each view, which is what makes the NonNull annotations
   * hold.
   */
  private RegistrationResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull FdctTextView emailInputError, @NonNull FrameLayout heightInputFeetContainer,
      @NonNull ImageView logo, @NonNull FdctButton registrationResetPasswordButtonCancel,
      @NonNull FdctButton registrationResetPasswordButtonOk,
      @NonNull FdctEditText registrationResetPasswordEmailEditText, @NonNull FdctTextView subTitle,
      @NonNull FdctTextView title, @NonNull FdctTextView titleHeight) {
    this.rootView = rootView;
    this.emailInputError = emailInputError;
    this.heightInputFeetContainer = heightInputFeetContainer;
    this.logo = logo;
    this.registrationResetPasswordButtonCancel = registrationResetPasswordButtonCancel;
    this.registrationResetPasswordButtonOk = registrationResetPasswordButtonOk;
    this.registrationResetPasswordEmailEditText = registrationResetPasswordEmailEditText;
    this.subTitle = subTitle;
    this.title = title;
    this.titleHeight = titleHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller is responsible for placing getRoot
    // in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root, which bind
    // needs. With true, inflate would return parent instead, and the lookups would search that
    // wider tree.
    View root = inflater.inflate(R.layout.registration_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id so a missing view can be named below.
    int id;
    // A null lookup jumps to the throw after this block, skipping the remaining lookups and the
    // return, so only the first missing ID in this order is reported.
    missingId: {
      id = R.id.email_input_error;
      FdctTextView emailInputError = ViewBindings.findChildViewById(rootView, id);
      if (emailInputError == null) {
        break missingId;
      }

      id = R.id.height_input_feet_container;
      FrameLayout heightInputFeetContainer = ViewBindings.findChildViewById(rootView, id);
      if (heightInputFeetContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.registration_reset_password_button_cancel;
      FdctButton registrationResetPasswordButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (registrationResetPasswordButtonCancel == null) {
        break missingId;
      }

      id = R.id.registration_reset_password_button_ok;
      FdctButton registrationResetPasswordButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (registrationResetPasswordButtonOk == null) {
        break missingId;
      }

      id = R.id.registration_reset_password_email_edit_text;
      FdctEditText registrationResetPasswordEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (registrationResetPasswordEmailEditText == null) {
        break missingId;
      }

      id = R.id.sub_title;
      FdctTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // R.id.title is an app-wide ID that the sign-up layout also uses; the lookup is confined to
      // this root, so no other screen's title is picked up.
      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_height;
      FdctTextView titleHeight = ViewBindings.findChildViewById(rootView, id);
      if (titleHeight == null) {
        break missingId;
      }

      return new RegistrationResetPasswordBinding((ConstraintLayout) rootView, emailInputError,
          heightInputFeetContainer, logo, registrationResetPasswordButtonCancel,
          registrationResetPasswordButtonOk, registrationResetPasswordEmailEditText, subTitle, title,
          titleHeight);
    }
    // Converts the numeric ID into its resource name so the exception names the missing view; for
    // example, email_input_error appears as <package>:id/email_input_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
