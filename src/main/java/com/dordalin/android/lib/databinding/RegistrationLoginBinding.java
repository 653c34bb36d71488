/*
 * Binds the registration_login layout, whose root is a ConstraintLayout, to typed references for
 * its required children, including two Barrier helpers, two FrameLayout containers and
 * FdctTextView, FdctEditText and FdctButton views. inflate inflates R.layout.registration_login
 * and passes the root to bind. bind looks each child up by ID in field order and either builds the
 * object through the private constructor or throws a NullPointerException naming the first ID it
 * could not find. No state is kept besides these final view references.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class RegistrationLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same object bind received, cast to ConstraintLayout, and what
   * getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper and a View subclass, so it is found and required by ID
   * like any other child; if it is absent from the tree, bind throws.
   */
  @NonNull
  public final Barrier barrierHorizontal1;

  /**
   * Its resource ID is R.id.barrierVertical, written in camel case unlike the other IDs here, and
   * the lookup in bind must use that exact name.
   */
  @NonNull
  public final Barrier barrierVertical;

  @NonNull
  public final FrameLayout birthdateInputContainer;

  @NonNull
  public final FdctTextView emailInputError;

  @NonNull
  public final FrameLayout heightInputFeetContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FdctTextView passwordInputError;

  @NonNull
  public final FdctButton registrationLoginButtonCancel;

  @NonNull
  public final FdctButton registrationLoginButtonOk;

  @NonNull
  public final FdctEditText registrationLoginEmailEditText;

  @NonNull
  public final FdctButton registrationLoginForgotPassword;

  @NonNull
  public final FdctEditText registrationLoginPasswordEditText;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FdctTextView titleBirthdate;

  @NonNull
  public final FdctTextView titleHeight;

  /**
   * Private and called only from bind after all checks, so every field is non-null. It does
   * nothing beyond storing references.
   */
  private RegistrationLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHorizontal1, @NonNull Barrier barrierVertical,
      @NonNull FrameLayout birthdateInputContainer, @NonNull FdctTextView emailInputError,
      @NonNull FrameLayout heightInputFeetContainer, @NonNull ImageView logo,
      @NonNull FdctTextView passwordInputError,
      @NonNull FdctButton registrationLoginButtonCancel,
      @NonNull FdctButton registrationLoginButtonOk,
      @NonNull FdctEditText registrationLoginEmailEditText,
      @NonNull FdctButton registrationLoginForgotPassword,
      @NonNull FdctEditText registrationLoginPasswordEditText, @NonNull FdctTextView title,
      @NonNull FdctTextView titleBirthdate, @NonNull FdctTextView titleHeight) {
    this.rootView = rootView;
    this.barrierHorizontal1 = barrierHorizontal1;
    this.barrierVertical = barrierVertical;
    this.birthdateInputContainer = birthdateInputContainer;
    this.emailInputError = emailInputError;
    this.heightInputFeetContainer = heightInputFeetContainer;
    this.logo = logo;
    this.passwordInputError = passwordInputError;
    this.registrationLoginButtonCancel = registrationLoginButtonCancel;
    this.registrationLoginButtonOk = registrationLoginButtonOk;
    this.registrationLoginEmailEditText = registrationLoginEmailEditText;
    this.registrationLoginForgotPassword = registrationLoginForgotPassword;
    this.registrationLoginPasswordEditText = registrationLoginPasswordEditText;
    this.title = title;
    this.titleBirthdate = titleBirthdate;
    this.titleHeight = titleHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it
   * directly. When it is false, parent may be null and only affects the LayoutParams the inflater
   * assigns to the root.
   */
  @NonNull
  public static RegistrationLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout root itself, which
    // bind needs as its search root.
    View root = inflater.inflate(R.layout.registration_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the first absent view. For example, if
    // only title_height were missing, every earlier lookup passes and id equals R.id.title_height
    // when the block exits.
    int id;
    missingId: {
      id = R.id.barrier_horizontal_1;
      Barrier barrierHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (barrierHorizontal1 == null) {
        break missingId;
      }

      id = R.id.barrierVertical;
      Barrier barrierVertical = ViewBindings.findChildViewById(rootView, id);
      if (barrierVertical == null) {
        break missingId;
      }

      id = R.id.birthdate_input_container;
      FrameLayout birthdateInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (birthdateInputContainer == null) {
        break missingId;
      }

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

      id = R.id.password_input_error;
      FdctTextView passwordInputError = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputError == null) {
        break missingId;
      }

      id = R.id.registration_login_button_cancel;
      FdctButton registrationLoginButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (registrationLoginButtonCancel == null) {
        break missingId;
      }

      id = R.id.registration_login_button_ok;
      FdctButton registrationLoginButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (registrationLoginButtonOk == null) {
        break missingId;
      }

      id = R.id.registration_login_email_edit_text;
      FdctEditText registrationLoginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (registrationLoginEmailEditText == null) {
        break missingId;
      }

      id = R.id.registration_login_forgot_password;
      FdctButton registrationLoginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (registrationLoginForgotPassword == null) {
        break missingId;
      }

      id = R.id.registration_login_password_edit_text;
      FdctEditText registrationLoginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (registrationLoginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_birthdate;
      FdctTextView titleBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (titleBirthdate == null) {
        break missingId;
      }

      id = R.id.title_height;
      FdctTextView titleHeight = ViewBindings.findChildViewById(rootView, id);
      if (titleHeight == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException, even when every child was found.
      return new RegistrationLoginBinding((ConstraintLayout) rootView, barrierHorizontal1,
          barrierVertical, birthdateInputContainer, emailInputError, heightInputFeetContainer, logo,
          passwordInputError, registrationLoginButtonCancel, registrationLoginButtonOk,
          registrationLoginEmailEditText, registrationLoginForgotPassword,
          registrationLoginPasswordEditText, title, titleBirthdate, titleHeight);
    }
    // Reached only after a break, because success returns inside the block. It resolves the
    // failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
