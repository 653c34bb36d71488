/*
 * Binds the product_list_activity layout: a RelativeLayout root with an AppTop and a FdctListView,
 * where the root is also exposed as productview. Callers inflate it (unattached, then optionally
 * added to the parent) or bind an existing view. bind finds app_top, then endless_list, and throws
 * a NullPointerException with the resource name of the first missing ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class ProductListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final FdctListView endlessList;

  /**
   * Same object as the value getRoot returns, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout productview;

  private ProductListActivityBinding(@NonNull RelativeLayout rootView, @NonNull AppTop appTop,
      @NonNull FdctListView endlessList, @NonNull RelativeLayout productview) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.endlessList = endlessList;
    this.productview = productview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_list_activity, parent, false);
    // Attaching requires a non-null parent. inflate(inflater) avoids this branch by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.endless_list;
      FdctListView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      // The root needs no lookup, so id is left unchanged and this step cannot raise the
      // missing-ID error. A root that is not a RelativeLayout throws ClassCastException instead.
      RelativeLayout productview = (RelativeLayout) rootView;

      return new ProductListActivityBinding((RelativeLayout) rootView, appTop, endlessList,
          productview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
