/*
 * Wraps the onboard_preauth_summary layout under a LinearLayout root. Inflate builds the tree, and
 * bind collects the FdctTextView daily_calories and the top_bar child, the latter wrapped in a
 * nested OnboardingPreauthTopBarBinding.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardPreauthSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctTextView dailyCalories;

  /**
   * Holds the nested binding built from top_bar, not the view itself, so its children are reached
   * through it.
   */
  @NonNull
  public final OnboardingPreauthTopBarBinding topBar;

  private OnboardPreauthSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView dailyCalories, @NonNull OnboardingPreauthTopBarBinding topBar) {
    this.rootView = rootView;
    this.dailyCalories = dailyCalories;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardPreauthSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardPreauthSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size layout params against it without attaching, and
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.onboard_preauth_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardPreauthSummaryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // daily_calories is checked before top_bar, so a layout missing both reports daily_calories.
      id = R.id.daily_calories;
      FdctTextView dailyCalories = ViewBindings.findChildViewById(rootView, id);
      if (dailyCalories == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested bind runs only once both lookups have succeeded, and anything it throws
      // propagates unchanged.
      OnboardingPreauthTopBarBinding binding_topBar = OnboardingPreauthTopBarBinding.bind(topBar);

      // The root cast happens last, so a root that is not a LinearLayout still has both children
      // found before ClassCastException is thrown here.
      return new OnboardPreauthSummaryBinding((LinearLayout) rootView, dailyCalories,
          binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
