/*
 * Gives typed access to the preference_datatype_editbox layout, a single FdctEditText root with no
 * children to look up. Both inflate overloads end in bind, which checks for null and then casts.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

public final class PreferenceDatatypeEditboxBinding implements ViewBinding {
  @NonNull
  private final FdctEditText rootView;

  private PreferenceDatatypeEditboxBinding(@NonNull FdctEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDatatypeEditboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDatatypeEditboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_datatype_editbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceDatatypeEditboxBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and produce a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when given a view of another type, such as the root of a different
    // layout.
    return new PreferenceDatatypeEditboxBinding((FdctEditText) rootView);
  }
}
