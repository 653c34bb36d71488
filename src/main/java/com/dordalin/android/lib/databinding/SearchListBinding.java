/*
 * Wraps the search_list layout, whose root view is an FdctListView. inflate reads the layout, adds
 * it to a parent only on request, and calls bind. bind checks for null and casts the root, storing
 * the one object as both the root and the public endlessList field.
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

public final class SearchListBinding implements ViewBinding {
  @NonNull
  private final FdctListView rootView;

  @NonNull
  public final FdctListView endlessList;

  private SearchListBinding(@NonNull FdctListView rootView, @NonNull FdctListView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  @NonNull
  public FdctListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the FdctListView root itself, which bind expects, instead of
    // the parent.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // A cast of null would not throw, so this check makes binding a null view fail right away with
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // endlessList is the root itself, not a child. A root that is not an FdctListView throws
    // ClassCastException.
    FdctListView endlessList = (FdctListView) rootView;

    return new SearchListBinding((FdctListView) rootView, endlessList);
  }
}
