/*
 * Wraps a small layout made of a RelativeLayout holding a progress bar and an image view. inflate
 * builds it and passes the root to bind. bind treats the root itself as loadingImageCont and looks
 * up the two children by ID, throwing if either is missing.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class RemoteImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind sets it to the root, so this field and getRoot return the same
   * view.
   */
  @NonNull
  public final RelativeLayout loadingImageCont;

  @NonNull
  public final ProgressBar loadingImg;

  @NonNull
  public final ImageView remoteImage;

  private RemoteImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingImageCont, @NonNull ProgressBar loadingImg,
      @NonNull ImageView remoteImage) {
    this.rootView = rootView;
    this.loadingImageCont = loadingImageCont;
    this.loadingImg = loadingImg;
    this.remoteImage = remoteImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root; attaching, if asked for,
    // happens through addView.
    View root = inflater.inflate(R.layout.remote_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteImageViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id so a missing view can be named below.
    int id;
    missingId: {
      // This cast fails with ClassCastException for a root that is not a RelativeLayout, before
      // either lookup runs.
      RelativeLayout loadingImageCont = (RelativeLayout) rootView;

      id = R.id.loading_img;
      ProgressBar loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.remote_image;
      ImageView remoteImage = ViewBindings.findChildViewById(rootView, id);
      if (remoteImage == null) {
        break missingId;
      }

      return new RemoteImageViewBinding((RelativeLayout) rootView, loadingImageCont, loadingImg,
          remoteImage);
    }
    // Because loading_img is checked first, a layout lacking both children reports loading_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
