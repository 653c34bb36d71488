/*
 * Wraps a layout that is a single ImageView, exposed both as getRoot and as removeAdsButton. bind
 * performs no child lookups, only a null check and a cast.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class RemoveBannerAdsButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView removeAdsButton;

  private RemoveBannerAdsButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView removeAdsButton) {
    this.rootView = rootView;
    this.removeAdsButton = removeAdsButton;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveBannerAdsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveBannerAdsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.remove_banner_ads_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveBannerAdsButtonBinding bind(@NonNull View rootView) {
    // The only failure path besides the cast; the message names the parameter because there is no
    // resource ID to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here; the same cast is repeated
    // for the constructor's first argument.
    ImageView removeAdsButton = (ImageView) rootView;
    return new RemoveBannerAdsButtonBinding((ImageView) rootView, removeAdsButton);
  }
}
