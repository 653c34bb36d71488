/*
 * Wraps the badge_view layout, which is a single FdctTextView, so badgeNumber and the private root
 * are the same view. Inflation goes through bind, which performs no id lookup.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class BadgeViewBinding implements ViewBinding {
  @NonNull
  private final FdctTextView rootView;

  @NonNull
  public final FdctTextView badgeNumber;

  private BadgeViewBinding(@NonNull FdctTextView rootView, @NonNull FdctTextView badgeNumber) {
    this.rootView = rootView;
    this.badgeNumber = badgeNumber;
  }

  @Override
  @NonNull
  public FdctTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Requesting attachment with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.badge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeViewBinding bind(@NonNull View rootView) {
    // Casting null would pass silently, so a null root is rejected here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    FdctTextView badgeNumber = (FdctTextView) rootView;

    return new BadgeViewBinding((FdctTextView) rootView, badgeNumber);
  }
}
