/*
 * Binds the labels_view layout, a single LinearLayout with no looked-up children. Its
 * rowsContainer field and getRoot refer to the same object, because bind takes rowsContainer from
 * the root itself. Since bind makes no ID lookups, it never throws the missing-view error that the
 * bindings with children use.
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

public final class LabelsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so adding rows here changes the root directly.
   */
  @NonNull
  public final LinearLayout rowsContainer;

  private LabelsViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowsContainer) {
    this.rootView = rootView;
    this.rowsContainer = rowsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; if attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.labels_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelsViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup here: the root is cast and reused, so a root that is not a LinearLayout fails with
    // ClassCastException.
    LinearLayout rowsContainer = (LinearLayout) rootView;

    return new LabelsViewBinding((LinearLayout) rootView, rowsContainer);
  }
}
