/*
 * Binds a layout whose root is itself the FdctListView, exposed both by getRoot and as
 * endlessQueryList. inflate creates it detached, adds it to parent on request, and calls bind.
 * bind does no child lookup, so it fails only on a null root or a root of another type.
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

public final class BrowseQueryListBinding implements ViewBinding {
  @NonNull
  private final FdctListView rootView;

  @NonNull
  public final FdctListView endlessQueryList;

  private BrowseQueryListBinding(@NonNull FdctListView rootView,
      @NonNull FdctListView endlessQueryList) {
    this.rootView = rootView;
    this.endlessQueryList = endlessQueryList;
  }

  @Override
  @NonNull
  public FdctListView getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseQueryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseQueryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browse_query_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseQueryListBinding bind(@NonNull View rootView) {
    // The explicit check is needed because no id lookup would reject a null root; without it, the
    // cast below would let null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FdctListView endlessQueryList = (FdctListView) rootView;

    return new BrowseQueryListBinding((FdctListView) rootView, endlessQueryList);
  }
}
