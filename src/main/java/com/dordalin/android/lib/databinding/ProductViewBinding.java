/*
 * Gives typed access to the four required children of the product_view layout, whose root is a
 * RelativeLayout. inflate inflates R.layout.product_view and hands the root to bind. bind finds
 * each child by ID in field order and either builds the object through the private constructor or
 * throws naming the first missing ID. The instance holds only final references to those views.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView;

public final class ProductViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final BannerView bottomBanner;

  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final FrameLayout mainFragment;

  private ProductViewBinding(@NonNull RelativeLayout rootView, @NonNull AppTop appTop,
      @NonNull BannerView bottomBanner, @NonNull CoordinatorLayout coordinatedLayout,
      @NonNull FrameLayout mainFragment) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.bottomBanner = bottomBanner;
    this.coordinatedLayout = coordinatedLayout;
    this.mainFragment = mainFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root gets no LayoutParams from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root, not parent, is returned; parent only
    // supplies LayoutParams. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductViewBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so the error after the block names the view
    // that ended the sequence.
    int id;
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.bottom_banner;
      BannerView bottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (bottomBanner == null) {
        break missingId;
      }

      id = R.id.coordinated_layout;
      CoordinatorLayout coordinatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatedLayout == null) {
        break missingId;
      }

      id = R.id.main_fragment;
      FrameLayout mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout, even when all four
      // children were found.
      return new ProductViewBinding((RelativeLayout) rootView, appTop, bottomBanner,
          coordinatedLayout, mainFragment);
    }
    // Converts the numeric ID into its resource name for the NullPointerException message; for
    // example, a missing bottom banner yields a message ending in the bottom_banner entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
