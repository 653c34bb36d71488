/*
 * Binds the switch_button_layout layout, whose root is itself an FdctSwitchButton with no bound
 * children. inflate creates the view and passes it to bind, which only null-checks and casts it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctSwitchButton;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class SwitchButtonLayoutBinding implements ViewBinding {
  /**
   * This single view is the whole layout. bind's cast means a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FdctSwitchButton rootView;

  private SwitchButtonLayoutBinding(@NonNull FdctSwitchButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctSwitchButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added afterwards when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.switch_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchButtonLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard before the cast. It gives a named
    // failure, since @NonNull is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SwitchButtonLayoutBinding((FdctSwitchButton) rootView);
  }
}
