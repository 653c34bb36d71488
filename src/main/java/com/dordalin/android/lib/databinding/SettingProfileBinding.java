/*
 * Wraps the setting_profile layout, whose root is a LinearLayout that also serves as
 * profileContainer. inflate reads the layout, adds it to a parent only when asked, and calls bind.
 * bind checks for null and casts the root, so both getRoot() and profileContainer yield the same
 * object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class SettingProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout profileContainer;

  private SettingProfileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout profileContainer) {
    this.rootView = rootView;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the LinearLayout root, which bind casts, rather
    // than the parent.
    View root = inflater.inflate(R.layout.setting_profile, parent, false);
    // When attachToParent is true, parent must be non-null for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingProfileBinding bind(@NonNull View rootView) {
    // The casts below would let null through, so this explicit check makes a null root fail early
    // with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // profileContainer is the root itself, not a descendant. A root of another type throws
    // ClassCastException.
    LinearLayout profileContainer = (LinearLayout) rootView;

    return new SettingProfileBinding((LinearLayout) rootView, profileContainer);
  }
}
