/*
 * Wraps the onboard_target_weight layout under a LinearLayout root. Inflate builds the tree, and
 * bind looks up an FdctEditText for the target weight, a FrameLayout container, a subtitle and a
 * title, keeping each in a public final field.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardTargetWeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctEditText editTargetWeight;

  /**
   * Looked up by the id height_input_feet_container in this layout, and bind fails if the layout
   * lacks it.
   */
  @NonNull
  public final FrameLayout heightInputFeetContainer;

  @NonNull
  public final FdctTextView subtitle;

  @NonNull
  public final FdctTextView title;

  private OnboardTargetWeightBinding(@NonNull LinearLayout rootView,
      @NonNull FdctEditText editTargetWeight, @NonNull FrameLayout heightInputFeetContainer,
      @NonNull FdctTextView subtitle, @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.editTargetWeight = editTargetWeight;
    this.heightInputFeetContainer = heightInputFeetContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardTargetWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardTargetWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, and the view is attached below when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.onboard_target_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardTargetWeightBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Checks run edit_target_weight, height_input_feet_container, subtitle, then title, so with
      // subtitle and title both missing the message names subtitle.
      id = R.id.edit_target_weight;
      FdctEditText editTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (editTargetWeight == null) {
        break missingId;
      }

      id = R.id.height_input_feet_container;
      FrameLayout heightInputFeetContainer = ViewBindings.findChildViewById(rootView, id);
      if (heightInputFeetContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FdctTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all four lookups, and throws ClassCastException for
      // any other root type.
      return new OnboardTargetWeightBinding((LinearLayout) rootView, editTargetWeight,
          heightInputFeetContainer, subtitle, title);
    }
    // id holds the id that just failed, and getResourceName turns it into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
