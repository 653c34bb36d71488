/*
 * Binds the image_view layout: a RelativeLayout root with a close image, a TouchImageView and a
 * progress bar, each held in a final field. The inflate overloads inflate the layout and pass its
 * root to bind, which finds the three children by ID and throws, naming the first one that is
 * absent.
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
import com.dordalin.android.lib.nutritionapp.ui.view.TouchImageView;

public final class ImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final ProgressBar progressIndication;

  private ImageViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull TouchImageView imageView, @NonNull ProgressBar progressIndication) {
    this.rootView = rootView;
    this.close = close;
    this.imageView = imageView;
    this.progressIndication = progressIndication;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent for parent.addView.
   */
  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the result is the layout root and bind gets that view.
    View root = inflater.inflate(R.layout.image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup; for example, if only progress_indication is missing, close and
    // image_view are found, id becomes R.id.progress_indication, and the message reports that
    // name.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image_view;
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_indication;
      ProgressBar progressIndication = ViewBindings.findChildViewById(rootView, id);
      if (progressIndication == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout.
      return new ImageViewBinding((RelativeLayout) rootView, close, imageView, progressIndication);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
