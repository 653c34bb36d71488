/*
 * Binds the banner layout: a FrameLayout root that holds a web view and a remote image view, each
 * found by id. The root also serves as bannerContainer, so that field and getRoot return one
 * object. Both inflate overloads end in bind, which requires both children and otherwise throws a
 * NullPointerException naming the first one absent.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctWebView;

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FdctWebView htmlBanner;

  @NonNull
  public final RemoteImageView imageBanner;

  private BannerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bannerContainer,
      @NonNull FdctWebView htmlBanner, @NonNull RemoteImageView imageBanner) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.htmlBanner = htmlBanner;
    this.imageBanner = imageBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, with the parent used only for layout parameters. attachToParent true
    // needs a non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Taken directly from the root, before any id is assigned. This is allowed because every
      // break below follows an assignment to id, which keeps id definitely assigned on the error
      // path.
      FrameLayout bannerContainer = (FrameLayout) rootView;

      // Checked before image_banner, so when both are absent the message names html_banner.
      id = R.id.html_banner;
      FdctWebView htmlBanner = ViewBindings.findChildViewById(rootView, id);
      if (htmlBanner == null) {
        break missingId;
      }

      id = R.id.image_banner;
      RemoteImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      return new BannerBinding((FrameLayout) rootView, bannerContainer, htmlBanner, imageBanner);
    }
    // Gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
