/*
 * Binds one row of the onboard_basic_plan_goal_row layout: a RelativeLayout root with an ImageView
 * icon and two FdctTextView fields, title and value. inflate builds the row detached, adds it to
 * the parent only when asked, and passes it to bind, which finds icon, title and value in that
 * order. A row whose layout lacks any of these IDs produces a NullPointerException naming the
 * first one missing, so no binding is returned with a partial set of views.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardBasicPlanGoalRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FdctTextView value;

  private OnboardBasicPlanGoalRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull FdctTextView title, @NonNull FdctTextView value) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardBasicPlanGoalRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardBasicPlanGoalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below, not by the inflater, so a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.onboard_basic_plan_goal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardBasicPlanGoalRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      FdctTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast assumes the inflated or supplied root is a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new OnboardBasicPlanGoalRowBinding((RelativeLayout) rootView, icon, title, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
