/*
 * Holds typed references into the onboard_basic_plan layout, whose RelativeLayout root contains
 * two CardViews, a goals container LinearLayout, three Buttons and a LabelsView. Callers reach the
 * views through the public final fields after obtaining an instance from inflate or bind. The
 * constructor is private, so no instance exists with an unset field. bind checks seven IDs in a
 * fixed order and, on the first missing one, reports that ID by name in a NullPointerException
 * instead of returning.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.LabelsView;

public final class OnboardBasicPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView basicGoalsCard;

  @NonNull
  public final LinearLayout basicGoalsContainer;

  @NonNull
  public final CardView basicLabelsCard;

  @NonNull
  public final Button basicPlanModify;

  /**
   * basicPlanNextFirstTime and basicPlanNextNotFirstTime are separate required views; both must be
   * present in the layout for bind to succeed.
   */
  @NonNull
  public final Button basicPlanNextFirstTime;

  @NonNull
  public final Button basicPlanNextNotFirstTime;

  @NonNull
  public final LabelsView labels;

  private OnboardBasicPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView basicGoalsCard, @NonNull LinearLayout basicGoalsContainer,
      @NonNull CardView basicLabelsCard, @NonNull Button basicPlanModify,
      @NonNull Button basicPlanNextFirstTime, @NonNull Button basicPlanNextNotFirstTime,
      @NonNull LabelsView labels) {
    this.rootView = rootView;
    this.basicGoalsCard = basicGoalsCard;
    this.basicGoalsContainer = basicGoalsContainer;
    this.basicLabelsCard = basicLabelsCard;
    this.basicPlanModify = basicPlanModify;
    this.basicPlanNextFirstTime = basicPlanNextFirstTime;
    this.basicPlanNextNotFirstTime = basicPlanNextNotFirstTime;
    this.labels = labels;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardBasicPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardBasicPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which is what bind expects to receive and cast to RelativeLayout.
    View root = inflater.inflate(R.layout.onboard_basic_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardBasicPlanBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor call and lands on the error path with id still set to the
    // lookup that failed. For example, if only basic_plan_modify is absent, the first three
    // lookups succeed and the exception names basic_plan_modify, while the last three are never
    // searched.
    missingId: {
      id = R.id.basic_goals_card;
      CardView basicGoalsCard = ViewBindings.findChildViewById(rootView, id);
      if (basicGoalsCard == null) {
        break missingId;
      }

      id = R.id.basic_goals_container;
      LinearLayout basicGoalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (basicGoalsContainer == null) {
        break missingId;
      }

      id = R.id.basic_labels_card;
      CardView basicLabelsCard = ViewBindings.findChildViewById(rootView, id);
      if (basicLabelsCard == null) {
        break missingId;
      }

      id = R.id.basic_plan_modify;
      Button basicPlanModify = ViewBindings.findChildViewById(rootView, id);
      if (basicPlanModify == null) {
        break missingId;
      }

      id = R.id.basic_plan_next_first_time;
      Button basicPlanNextFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (basicPlanNextFirstTime == null) {
        break missingId;
      }

      id = R.id.basic_plan_next_not_first_time;
      Button basicPlanNextNotFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (basicPlanNextNotFirstTime == null) {
        break missingId;
      }

      id = R.id.labels;
      LabelsView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views; the cast requires the root to
      // be a RelativeLayout.
      return new OnboardBasicPlanBinding((RelativeLayout) rootView, basicGoalsCard,
          basicGoalsContainer, basicLabelsCard, basicPlanModify, basicPlanNextFirstTime,
          basicPlanNextNotFirstTime, labels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
