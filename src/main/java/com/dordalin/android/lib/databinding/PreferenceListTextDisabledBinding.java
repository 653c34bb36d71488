/*
 * Wraps preference_list_text_disabled, whose whole content is one FdctTextView root, reachable
 * only through getRoot. inflate creates it and passes it to bind for the null check and cast.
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

public final class PreferenceListTextDisabledBinding implements ViewBinding {
  @NonNull
  private final FdctTextView rootView;

  private PreferenceListTextDisabledBinding(@NonNull FdctTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceListTextDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceListTextDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result the inflated root; parent, if given, only lends layout parameters
    // until the optional addView below.
    View root = inflater.inflate(R.layout.preference_list_text_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceListTextDisabledBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type throws ClassCastException here.
    return new PreferenceListTextDisabledBinding((FdctTextView) rootView);
  }
}
