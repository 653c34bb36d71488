/*
 * Wraps the bottom_ad_banner_view layout, whose root is a BannerView and also its only named view,
 * so rootView and bottomAdBannerView refer to the same instance. Both inflate overloads reach
 * bind, which rejects a null root and casts it without any id lookup.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView;

public final class BottomAdBannerViewBinding implements ViewBinding {
  @NonNull
  private final BannerView rootView;

  @NonNull
  public final BannerView bottomAdBannerView;

  private BottomAdBannerViewBinding(@NonNull BannerView rootView,
      @NonNull BannerView bottomAdBannerView) {
    this.rootView = rootView;
    this.bottomAdBannerView = bottomAdBannerView;
  }

  @Override
  @NonNull
  public BannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomAdBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomAdBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here. The manual addView below needs it
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_ad_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomAdBannerViewBinding bind(@NonNull View rootView) {
    // A null root would survive the cast below, so it is rejected here to keep the non-null fields
    // filled.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException.
    BannerView bottomAdBannerView = (BannerView) rootView;

    return new BottomAdBannerViewBinding((BannerView) rootView, bottomAdBannerView);
  }
}
