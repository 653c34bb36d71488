/*
 * Binds the journal_weight layout, whose top view is a RelativeLayout, to typed references for its
 * eight named children: a date label, a done button, three scale images, minus and plus
 * AutoRepeatButtons, and a weight edit field. Either inflate overload creates the view tree and
 * hands it to bind. bind looks up each child by ID and only then calls the private constructor, so
 * a returned binding never holds a missing view. Callers reach the top view through getRoot and
 * the children through the public final fields.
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
import com.dordalin.android.lib.nutritionapp.ui.view.AutoRepeatButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class JournalWeightBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed only through getRoot so callers can attach it
   * or return it as content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView currentDate;

  @NonNull
  public final FdctButton doneButton;

  @NonNull
  public final ImageView scaleMid;

  @NonNull
  public final AutoRepeatButton scaleMinusButton;

  @NonNull
  public final AutoRepeatButton scalePlusButton;

  @NonNull
  public final ImageView scaleScreen;

  @NonNull
  public final ImageView scaleTop;

  @NonNull
  public final FdctEditText weightEdit;

  /**
   * Only reached from bind after every lookup succeeded, so each argument is non-null.
   */
  private JournalWeightBinding(@NonNull RelativeLayout rootView, @NonNull FdctTextView currentDate,
      @NonNull FdctButton doneButton, @NonNull ImageView scaleMid,
      @NonNull AutoRepeatButton scaleMinusButton, @NonNull AutoRepeatButton scalePlusButton,
      @NonNull ImageView scaleScreen, @NonNull ImageView scaleTop,
      @NonNull FdctEditText weightEdit) {
    this.rootView = rootView;
    this.currentDate = currentDate;
    this.doneButton = doneButton;
    this.scaleMid = scaleMid;
    this.scaleMinusButton = scaleMinusButton;
    this.scalePlusButton = scalePlusButton;
    this.scaleScreen = scaleScreen;
    this.scaleTop = scaleTop;
    this.weightEdit = weightEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout parameters here. Any
    // attaching happens separately below, so the same root reaches bind either way.
    View root = inflater.inflate(R.layout.journal_weight, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalWeightBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource ID.
    int id;
    // Lookups run in a fixed order and stop at the first miss, leaving id set to that view's ID.
    // For example, if current_date is found but done_button is not, the exception names
    // done_button and the later views are never searched.
    missingId: {
      id = R.id.current_date;
      FdctTextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.done_button;
      FdctButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.scale_mid;
      ImageView scaleMid = ViewBindings.findChildViewById(rootView, id);
      if (scaleMid == null) {
        break missingId;
      }

      id = R.id.scale_minus_button;
      AutoRepeatButton scaleMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (scaleMinusButton == null) {
        break missingId;
      }

      id = R.id.scale_plus_button;
      AutoRepeatButton scalePlusButton = ViewBindings.findChildViewById(rootView, id);
      if (scalePlusButton == null) {
        break missingId;
      }

      id = R.id.scale_screen;
      ImageView scaleScreen = ViewBindings.findChildViewById(rootView, id);
      if (scaleScreen == null) {
        break missingId;
      }

      id = R.id.scale_top;
      ImageView scaleTop = ViewBindings.findChildViewById(rootView, id);
      if (scaleTop == null) {
        break missingId;
      }

      id = R.id.weight_edit;
      FdctEditText weightEdit = ViewBindings.findChildViewById(rootView, id);
      if (weightEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, which can only
      // surface after all eight children were found.
      return new JournalWeightBinding((RelativeLayout) rootView, currentDate, doneButton, scaleMid,
          scaleMinusButton, scalePlusButton, scaleScreen, scaleTop, weightEdit);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
