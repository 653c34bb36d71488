/*
 * Wraps the onboard_modify_plan layout. The inflate overloads build the view tree and pass its
 * root to bind, which finds the Button modify_next and the PreferencesView preferences by id. It
 * keeps both, with the LinearLayout root, in final fields, and bind alone also suits a tree
 * inflated elsewhere.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;

public final class OnboardModifyPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button modifyNext;

  @NonNull
  public final PreferencesView preferences;

  private OnboardModifyPlanBinding(@NonNull LinearLayout rootView, @NonNull Button modifyNext,
      @NonNull PreferencesView preferences) {
    this.rootView = rootView;
    this.modifyNext = modifyNext;
    this.preferences = preferences;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardModifyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardModifyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can fit layout params to it, and attaching is left
    // to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.onboard_modify_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardModifyPlanBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Ids are checked in field order, so if both children are missing the exception names
      // modify_next and preferences is never searched.
      id = R.id.modify_next;
      Button modifyNext = ViewBindings.findChildViewById(rootView, id);
      if (modifyNext == null) {
        break missingId;
      }

      id = R.id.preferences;
      PreferencesView preferences = ViewBindings.findChildViewById(rootView, id);
      if (preferences == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed and throws ClassCastException if the root is
      // not a LinearLayout.
      return new OnboardModifyPlanBinding((LinearLayout) rootView, modifyNext, preferences);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
