/*
 * Wraps the registration menu layout and gives typed, non-null references to its logo, title,
 * terms text, vertical guideline and five sign-in or sign-up controls. Callers get an instance
 * from either inflate overload, which inflates the layout and passes its root to bind. They can
 * also call bind directly on a view that already holds the layout. bind looks up each required
 * child by ID and throws if any is absent, so a binding it returns has every field set. getRoot
 * returns the top-level ConstraintLayout that the caller places on screen.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class RegistrationMenuBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the given view to ConstraintLayout only after all
   * lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A layout guide rather than a visible control, yet bind still requires it, so deleting it from
   * the layout makes every bind call throw.
   */
  @NonNull
  public final Guideline guidelineVerticalCenter;

  @NonNull
  public final FrameLayout registrationButtonLoginEmail;

  @NonNull
  public final FrameLayout registrationButtonLoginFacebook;

  @NonNull
  public final FrameLayout registrationButtonLoginGoogle;

  @NonNull
  public final FdctButton registrationButtonLoginGuest;

  @NonNull
  public final FrameLayout registrationButtonSignupEmail;

  @NonNull
  public final ImageView registrationLogo;

  @NonNull
  public final FdctTextView registrationTitle;

  @NonNull
  public final FdctTextView termsAndPrivacy;

  /**
   * Private so that bind is the only way in; every argument has already passed bind's null checks.
   */
  private RegistrationMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineVerticalCenter, @NonNull FrameLayout registrationButtonLoginEmail,
      @NonNull FrameLayout registrationButtonLoginFacebook,
      @NonNull FrameLayout registrationButtonLoginGoogle,
      @NonNull FdctButton registrationButtonLoginGuest,
      @NonNull FrameLayout registrationButtonSignupEmail, @NonNull ImageView registrationLogo,
      @NonNull FdctTextView registrationTitle, @NonNull FdctTextView termsAndPrivacy) {
    this.rootView = rootView;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.registrationButtonLoginEmail = registrationButtonLoginEmail;
    this.registrationButtonLoginFacebook = registrationButtonLoginFacebook;
    this.registrationButtonLoginGoogle = registrationButtonLoginGoogle;
    this.registrationButtonLoginGuest = registrationButtonLoginGuest;
    this.registrationButtonSignupEmail = registrationButtonSignupEmail;
    this.registrationLogo = registrationLogo;
    this.registrationTitle = registrationTitle;
    this.termsAndPrivacy = termsAndPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is left detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root instead of parent. When
    // parent is given, it only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.registration_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationMenuBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id so a missing view can be named below.
    int id;
    // Any failed lookup breaks out of this block, past the return, to the throw below. Lookups run
    // in this order, so if both the logo and the title were missing, only registration_logo would
    // be reported.
    missingId: {
      id = R.id.guideline_vertical_center;
      Guideline guidelineVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalCenter == null) {
        break missingId;
      }

      id = R.id.registration_button_login_email;
      FrameLayout registrationButtonLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (registrationButtonLoginEmail == null) {
        break missingId;
      }

      id = R.id.registration_button_login_facebook;
      FrameLayout registrationButtonLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (registrationButtonLoginFacebook == null) {
        break missingId;
      }

      id = R.id.registration_button_login_google;
      FrameLayout registrationButtonLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (registrationButtonLoginGoogle == null) {
        break missingId;
      }

      id = R.id.registration_button_login_guest;
      FdctButton registrationButtonLoginGuest = ViewBindings.findChildViewById(rootView, id);
      if (registrationButtonLoginGuest == null) {
        break missingId;
      }

      id = R.id.registration_button_signup_email;
      FrameLayout registrationButtonSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (registrationButtonSignupEmail == null) {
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

      id = R.id.terms_and_privacy;
      FdctTextView termsAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPrivacy == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; a root that is not a ConstraintLayout
      // surfaces here as ClassCastException, not as the missing-view error.
      return new RegistrationMenuBinding((ConstraintLayout) rootView, guidelineVerticalCenter,
          registrationButtonLoginEmail, registrationButtonLoginFacebook,
          registrationButtonLoginGoogle, registrationButtonLoginGuest,
          registrationButtonSignupEmail, registrationLogo, registrationTitle, termsAndPrivacy);
    }
    // getResourceName gives the full name in package:type/entry form, producing a message such as
    // "Missing required view with ID: <package>:id/terms_and_privacy".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
