/*
 * Binds the product_image_view layout, a RelativeLayout root containing one RemoteImageView.
 * Inflating goes through inflate, which always inflates unattached and then adds the view to the
 * parent only when asked. The result then goes to bind, which finds the image by ID and throws a
 * NullPointerException naming that ID if it is absent.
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
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

public final class ProductImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RemoteImageView remoteProductImage;

  private ProductImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RemoteImageView remoteProductImage) {
    this.rootView = rootView;
    this.remoteProductImage = remoteProductImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductImageViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that the code after the labeled block can turn it into a
    // resource name for the exception message when the break is taken.
    missingId: {
      id = R.id.remote_product_image;
      RemoteImageView remoteProductImage = ViewBindings.findChildViewById(rootView, id);
      if (remoteProductImage == null) {
        break missingId;
      }

      // The root cast runs only after the child was found, and throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ProductImageViewBinding((RelativeLayout) rootView, remoteProductImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
