/*
 * Binds the product_alternatives layout, whose root view is itself a FdctListView, so the binding
 * needs no child lookups. Callers either use one of the two inflate overloads, which both end in
 * bind, or call bind on a view they already have. Afterwards, getRoot and endlessList return the
 * same object.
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

public final class ProductAlternativesBinding implements ViewBinding {
  @NonNull
  private final FdctListView rootView;

  /**
   * Same instance as rootView, because bind passes the root in for both fields.
   */
  @NonNull
  public final FdctListView endlessList;

  private ProductAlternativesBinding(@NonNull FdctListView rootView,
      @NonNull FdctListView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  @NonNull
  public FdctListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductAlternativesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductAlternativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params and the view
    // is added in the next step. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.product_alternatives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductAlternativesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FdctListView endlessList = (FdctListView) rootView;

    return new ProductAlternativesBinding((FdctListView) rootView, endlessList);
  }
}
