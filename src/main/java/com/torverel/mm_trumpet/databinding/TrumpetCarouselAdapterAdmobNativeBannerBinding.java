/*
 * Binds a layout whose root is itself a MessageAdMobCellView, so that one view is exposed both as
 * the root and as the cell field. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to parent, and pass it to bind. bind does no ID lookup and only casts.
 */
package com.torverel.mm_trumpet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.cell.MessageAdMobCellView;

public final class TrumpetCarouselAdapterAdmobNativeBannerBinding implements ViewBinding {
  @NonNull
  private final MessageAdMobCellView rootView;

  @NonNull
  public final MessageAdMobCellView cell;

  private TrumpetCarouselAdapterAdmobNativeBannerBinding(@NonNull MessageAdMobCellView rootView,
      @NonNull MessageAdMobCellView cell) {
    this.rootView = rootView;
    this.cell = cell;
  }

  @Override
  @NonNull
  public MessageAdMobCellView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetCarouselAdapterAdmobNativeBannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrumpetCarouselAdapterAdmobNativeBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trumpet_carousel_adapter_admob_native_banner, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrumpetCarouselAdapterAdmobNativeBannerBinding bind(@NonNull View rootView) {
    // Without this explicit check a null root would reach the cast below, since there is no view
    // lookup to catch it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws a ClassCastException here; cell and rootView end up as the
    // same object.
    MessageAdMobCellView cell = (MessageAdMobCellView) rootView;

    return new TrumpetCarouselAdapterAdmobNativeBannerBinding((MessageAdMobCellView) rootView, cell
    );
  }
}
