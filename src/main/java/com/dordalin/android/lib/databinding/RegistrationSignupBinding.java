/*
 * Wraps the sign-up layout for email and password entry. It gives typed references to the two edit
 * texts, their containers, error texts and labels, plus the logo, the title and the barriers and
 * guidelines that position them. inflate produces the layout and forwards its root to bind, and
 * bind can also be called on a view that already holds this layout. bind resolves fifteen children
 * by ID before building the object and throws on the first one missing, so every public field is
 * non-null once construction succeeds. getRoot returns the top-level ConstraintLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class RegistrationSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers and guidelines only shape the constraint layout and draw nothing, but bind still
   * demands all five, so removing one from the layout breaks every bind call.
   */
  @NonNull
  public final Barrier barrierHorizontal1;

  @NonNull
  public final Barrier barrierHorizontal2;

  @NonNull
  public final Barrier barrierVertical;

  @NonNull
  public final FrameLayout emailInputContainer;

  /**
   * Shares the email_input_error ID with the reset-password layout; because lookups are scoped to
   * each binding's own root, the two never interfere.
   */
  @NonNull
  public final FdctTextView emailInputError;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout passwordInputContainer;

  @NonNull
  public final FdctTextView passwordInputError;

  @NonNull
  public final FdctEditText registrationSignupEmailEditText;

  @NonNull
  public final FdctEditText registrationSignupPasswordEditText;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FdctTextView titleEmail;

  @NonNull
  public final FdctTextView titlePassword;

  /**
   * Sixteen arguments in the same order as the fields. Swapping two of the same type, such as the
   * two edit texts, would still compile but would point each field at the other view.
   */
  private RegistrationSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHorizontal1, @NonNull Barrier barrierHorizontal2,
      @NonNull Barrier barrierVertical, @NonNull FrameLayout emailInputContainer,
      @NonNull FdctTextView emailInputError, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView logo,
      @NonNull FrameLayout passwordInputContainer, @NonNull FdctTextView passwordInputError,
      @NonNull FdctEditText registrationSignupEmailEditText,
      @NonNull FdctEditText registrationSignupPasswordEditText, @NonNull FdctTextView title,
      @NonNull FdctTextView titleEmail, @NonNull FdctTextView titlePassword) {
    this.rootView = rootView;
    this.barrierHorizontal1 = barrierHorizontal1;
    this.barrierHorizontal2 = barrierHorizontal2;
    this.barrierVertical = barrierVertical;
    this.emailInputContainer = emailInputContainer;
    this.emailInputError = emailInputError;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.logo = logo;
    this.passwordInputContainer = passwordInputContainer;
    this.passwordInputError = passwordInputError;
    this.registrationSignupEmailEditText = registrationSignupEmailEditText;
    this.registrationSignupPasswordEditText = registrationSignupPasswordEditText;
    this.title = title;
    this.titleEmail = titleEmail;
    this.titlePassword = titlePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind; parent, if any,
    // just provides layout params.
    View root = inflater.inflate(R.layout.registration_signup, parent, false);
    if (attachToParent) {
      // parent has to be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationSignupBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id so a missing view can be named below.
    int id;
    // Each lookup that returns null breaks to the code after this block. Because lookups run in
    // this order, a layout missing both barrierVertical and logo reports barrierVertical.
    missingId: {
      id = R.id.barrier_horizontal_1;
      Barrier barrierHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (barrierHorizontal1 == null) {
        break missingId;
      }

      id = R.id.barrier_horizontal_2;
      Barrier barrierHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (barrierHorizontal2 == null) {
        break missingId;
      }

      id = R.id.barrierVertical;
      Barrier barrierVertical = ViewBindings.findChildViewById(rootView, id);
      if (barrierVertical == null) {
        break missingId;
      }

      id = R.id.email_input_container;
      FrameLayout emailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailInputContainer == null) {
        break missingId;
      }

      id = R.id.email_input_error;
      FdctTextView emailInputError = ViewBindings.findChildViewById(rootView, id);
      if (emailInputError == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password_input_container;
      FrameLayout passwordInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputContainer == null) {
        break missingId;
      }

      id = R.id.password_input_error;
      FdctTextView passwordInputError = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputError == null) {
        break missingId;
      }

      // Found anywhere below the root, whether or not it sits inside a container, since the lookup
      // searches descendants and not only direct children.
      id = R.id.registration_signup_email_edit_text;
      FdctEditText registrationSignupEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (registrationSignupEmailEditText == null) {
        break missingId;
      }

      id = R.id.registration_signup_password_edit_text;
      FdctEditText registrationSignupPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (registrationSignupPasswordEditText == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_email;
      FdctTextView titleEmail = ViewBindings.findChildViewById(rootView, id);
      if (titleEmail == null) {
        break missingId;
      }

      id = R.id.title_password;
      FdctTextView titlePassword = ViewBindings.findChildViewById(rootView, id);
      if (titlePassword == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups pass, so a root of
      // another type raises ClassCastException rather than the missing-view error.
      return new RegistrationSignupBinding((ConstraintLayout) rootView, barrierHorizontal1,
          barrierHorizontal2, barrierVertical, emailInputContainer, emailInputError, guidelineLeft,
          guidelineRight, logo, passwordInputContainer, passwordInputError,
          registrationSignupEmailEditText, registrationSignupPasswordEditText, title, titleEmail,
          titlePassword);
    }
    // Turns the int ID into a readable resource name for the message, such as
    // <package>:id/title_password if that label were absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that guard against a mismatched layout must catch NullPointerException, the type
    // thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
