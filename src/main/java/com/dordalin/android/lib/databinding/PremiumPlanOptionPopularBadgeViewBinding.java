/*
 * Wraps premium_plan_option_popular_badge_view, whose root is a plain TextView with no bound
 * children. Callers reach it through getRoot after inflate or bind.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class PremiumPlanOptionPopularBadgeViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PremiumPlanOptionPopularBadgeViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPlanOptionPopularBadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPlanOptionPopularBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false so that bind gets the TextView itself; parent, if given, only provides layout
    // parameters unless attachToParent adds the view below.
    View root = inflater.inflate(R.layout.premium_plan_option_popular_badge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPlanOptionPopularBadgeViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not a TextView.
    return new PremiumPlanOptionPopularBadgeViewBinding((TextView) rootView);
  }
}
