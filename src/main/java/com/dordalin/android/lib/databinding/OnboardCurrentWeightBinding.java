/*
 * Binds the onboard_current_weight layout, a LinearLayout root holding one EditText, exposed as
 * editCurrentWeight. inflate builds the view without attaching it, adds it to the parent when
 * attachToParent is true, and returns bind on the new root. bind has only one view to find, so it
 * checks that view and throws immediately when it is absent.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class OnboardCurrentWeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCurrentWeight;

  private OnboardCurrentWeightBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCurrentWeight) {
    this.rootView = rootView;
    this.editCurrentWeight = editCurrentWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardCurrentWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardCurrentWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_current_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardCurrentWeightBinding bind(@NonNull View rootView) {
    // If edit_current_weight is not found under rootView, the lookup yields null and the exception
    // message carries that ID's resource name; otherwise the root is cast to LinearLayout.
    int id = R.id.edit_current_weight;
    EditText editCurrentWeight = ViewBindings.findChildViewById(rootView, id);
    if (editCurrentWeight == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new OnboardCurrentWeightBinding((LinearLayout) rootView, editCurrentWeight);
  }
}
