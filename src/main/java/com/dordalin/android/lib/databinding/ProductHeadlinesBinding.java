/*
 * Binds the product_headlines layout, whose root LinearLayout is also exposed as
 * headlinesContainer, so bind performs no child lookups. Both inflate overloads end in bind, and
 * inflate(inflater) passes a null parent without attaching.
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

public final class ProductHeadlinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headlinesContainer;

  private ProductHeadlinesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headlinesContainer) {
    this.rootView = rootView;
    this.headlinesContainer = headlinesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHeadlinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_headlines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHeadlinesBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass the cast below and produce a binding that
    // holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if rootView is not a LinearLayout.
    LinearLayout headlinesContainer = (LinearLayout) rootView;

    return new ProductHeadlinesBinding((LinearLayout) rootView, headlinesContainer);
  }
}
