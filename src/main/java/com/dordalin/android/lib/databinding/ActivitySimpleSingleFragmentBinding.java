/*
 * Wraps the activity_simple_single_fragment layout, whose root FrameLayout is also its only named
 * view, so rootView and fragContent refer to the same object. The inflate overloads feed bind,
 * which needs no id lookup and only casts the root.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class ActivitySimpleSingleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragContent;

  private ActivitySimpleSingleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragContent) {
    this.rootView = rootView;
    this.fragContent = fragContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleSingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleSingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here. When a parent is given, it only lends layout parameters, and
    // the attach in the next step needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_simple_single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleSingleFragmentBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a null root out of the two non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragContent = (FrameLayout) rootView;

    return new ActivitySimpleSingleFragmentBinding((FrameLayout) rootView, fragContent);
  }
}
