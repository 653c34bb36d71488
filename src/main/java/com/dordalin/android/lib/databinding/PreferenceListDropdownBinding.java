/*
 * Wraps preference_list_dropdown, a layout made of one FdctTextView root; the binding exposes only
 * getRoot. inflate inflates the layout and passes it to bind, which checks for null and casts.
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

public final class PreferenceListDropdownBinding implements ViewBinding {
  @NonNull
  private final FdctTextView rootView;

  private PreferenceListDropdownBinding(@NonNull FdctTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceListDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceListDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding afterwards means bind always receives the inflated root, not
    // parent.
    View root = inflater.inflate(R.layout.preference_list_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceListDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException for any view that is not an FdctTextView.
    return new PreferenceListDropdownBinding((FdctTextView) rootView);
  }
}
