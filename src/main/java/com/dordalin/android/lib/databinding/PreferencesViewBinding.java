/*
 * Binds preferences_view, whose only bound view is its LinearLayout root; prefsContainer and
 * getRoot return that same object. bind therefore does no child lookups, only a null check and a
 * cast.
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

public final class PreferencesViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout prefsContainer;

  private PreferencesViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout prefsContainer) {
    this.rootView = rootView;
    this.prefsContainer = prefsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesViewBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since a null would pass the casts below unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root, cast once for this field and again for the constructor; a root of
    // another type throws ClassCastException.
    LinearLayout prefsContainer = (LinearLayout) rootView;

    return new PreferencesViewBinding((LinearLayout) rootView, prefsContainer);
  }
}
