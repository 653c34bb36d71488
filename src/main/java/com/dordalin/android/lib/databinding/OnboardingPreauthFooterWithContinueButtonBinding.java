/*
 * Binds the single required child, continue_button, of the
 * onboarding_preauth_footer_with_continue_button layout, whose root is a FrameLayout. inflate
 * always inflates unattached and calls bind, which either returns the binding or throws naming the
 * missing id.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;

public final class OnboardingPreauthFooterWithContinueButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FdctButton continueButton;

  private OnboardingPreauthFooterWithContinueButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FdctButton continueButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPreauthFooterWithContinueButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPreauthFooterWithContinueButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own FrameLayout, which bind
    // then casts; a true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.onboarding_preauth_footer_with_continue_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPreauthFooterWithContinueButtonBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means continue_button was missing, so the message
    // below always names that id.
    missingId: {
      id = R.id.continue_button;
      FdctButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the button was
      // already found.
      return new OnboardingPreauthFooterWithContinueButtonBinding((FrameLayout) rootView,
          continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
