/*
 * Wraps the onboard_activity_level layout: a LinearLayout root holding a LinearLayout list
 * container and an FdctTextView title, exposed as final fields. Both inflate overloads funnel into
 * bind, which looks up each child by ID. The instance is built only once every lookup has
 * succeeded, so holders of a binding can use its fields without null checks.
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

public final class OnboardActivityLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityList;

  @NonNull
  public final FdctTextView title;

  private OnboardActivityLevelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityList, @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.activityList = activityList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, with parent only supplying layout parameters, and
    // attaching happens separately below; passing attachToParent true with a null parent therefore
    // fails at addView.
    View root = inflater.inflate(R.layout.onboard_activity_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardActivityLevelBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was missing;
    // with activity_list absent, the message names activity_list and title is never searched.
    int id;
    missingId: {
      id = R.id.activity_list;
      LinearLayout activityList = ViewBindings.findChildViewById(rootView, id);
      if (activityList == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OnboardActivityLevelBinding((LinearLayout) rootView, activityList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
