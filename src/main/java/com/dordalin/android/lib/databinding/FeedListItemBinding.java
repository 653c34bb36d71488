/*
 * Binds one feed_list_item row. inflate creates the layout and delegates to bind. bind finds the
 * body text and two RemoteImageViews by id and takes the LinearLayout root itself as listItem. It
 * returns a holder of final references, or throws naming the first id it could not find.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class FeedListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctTextView bodyText;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final RemoteImageView mainImage;

  @NonNull
  public final RemoteImageView seconderyImage;

  private FeedListItemBinding(@NonNull LinearLayout rootView, @NonNull FdctTextView bodyText,
      @NonNull LinearLayout listItem, @NonNull RemoteImageView mainImage,
      @NonNull RemoteImageView seconderyImage) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.listItem = listItem;
    this.mainImage = mainImage;
    this.seconderyImage = seconderyImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is created without a parent, so it gets no layout parameters until added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout parameters
    // while returning the row root for bind.
    View root = inflater.inflate(R.layout.feed_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order body_text, main_image, secondery_image, and each stores its id
    // first. For example, if main_image is present but secondery_image is not, id ends as
    // R.id.secondery_image and the message names it.
    missingId: {
      id = R.id.body_text;
      FdctTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // listItem is the root, found by cast because findChildViewById searches only children. It
      // always refers to the same object as getRoot().
      LinearLayout listItem = (LinearLayout) rootView;

      id = R.id.main_image;
      RemoteImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.secondery_image;
      RemoteImageView seconderyImage = ViewBindings.findChildViewById(rootView, id);
      if (seconderyImage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed and the root is a LinearLayout.
      return new FeedListItemBinding((LinearLayout) rootView, bodyText, listItem, mainImage,
          seconderyImage);
    }
    // Reached only through a break, so id is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
