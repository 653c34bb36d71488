/*
 * Wraps a layout whose root is a single FdctListView and looks up no children, so bind just checks
 * and casts the given view. endlessList and rootView end up as the same object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class RelationsListBinding implements ViewBinding {
  @NonNull
  private final FdctListView rootView;

  @NonNull
  public final FdctListView endlessList;

  private RelationsListBinding(@NonNull FdctListView rootView, @NonNull FdctListView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  @NonNull
  public FdctListView getRoot() {
    return rootView;
  }

  @NonNull
  public static RelationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.relations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationsListBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only missing-view error, and it
    // names the parameter rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an FdctListView.
    FdctListView endlessList = (FdctListView) rootView;
    return new RelationsListBinding((FdctListView) rootView, endlessList);
  }
}
