/*
 * Binds one browse list row, a RelativeLayout root with an image view and a title text view.
 * inflate creates the row detached and optionally adds it to parent before calling bind. bind
 * checks node_nav_image, then node_nav_title, stops at the first one missing, and exposes the root
 * twice, as getRoot and as listItem.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class BrowseListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final RemoteImageView nodeNavImage;

  @NonNull
  public final FdctTextView nodeNavTitle;

  private BrowseListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listItem, @NonNull RemoteImageView nodeNavImage,
      @NonNull FdctTextView nodeNavTitle) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.nodeNavImage = nodeNavImage;
    this.nodeNavTitle = nodeNavTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browse_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseListItemBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so after a break it names the missing view; with both
    // views absent, the message names node_nav_image.
    int id;
    missingId: {
      id = R.id.node_nav_image;
      RemoteImageView nodeNavImage = ViewBindings.findChildViewById(rootView, id);
      if (nodeNavImage == null) {
        break missingId;
      }

      id = R.id.node_nav_title;
      FdctTextView nodeNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (nodeNavTitle == null) {
        break missingId;
      }

      // listItem is the root itself rather than a looked-up child, so this cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout listItem = (RelativeLayout) rootView;

      return new BrowseListItemBinding((RelativeLayout) rootView, listItem, nodeNavImage,
          nodeNavTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
