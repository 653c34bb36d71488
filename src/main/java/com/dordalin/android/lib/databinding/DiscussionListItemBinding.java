/*
 * Binds the views of one discussion_list_item row. inflate creates the layout and delegates to
 * bind. bind finds the body, title and user nick texts plus the post image and user avatar by id,
 * and takes the RelativeLayout root itself as listItem. The result is a holder of final references
 * whose listItem and root are the same object. Any missing child stops binding with an exception
 * naming it.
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

public final class DiscussionListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView body;

  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final RemoteImageView postImage;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final RemoteImageView userAvatar;

  @NonNull
  public final FdctTextView userNick;

  private DiscussionListItemBinding(@NonNull RelativeLayout rootView, @NonNull FdctTextView body,
      @NonNull RelativeLayout listItem, @NonNull RemoteImageView postImage,
      @NonNull FdctTextView title, @NonNull RemoteImageView userAvatar,
      @NonNull FdctTextView userNick) {
    this.rootView = rootView;
    this.body = body;
    this.listItem = listItem;
    this.postImage = postImage;
    this.title = title;
    this.userAvatar = userAvatar;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no layout parameters until it is added to a list or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout parameters
    // while still returning the row root to bind.
    View root = inflater.inflate(R.layout.discussion_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionListItemBinding bind(@NonNull View rootView) {
    int id;
    // On each failure the search stops at once, so with several missing views the message names
    // only the first in lookup order. For example, with title and user_nick both absent, title is
    // reported.
    missingId: {
      id = R.id.body;
      FdctTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // listItem is the root view itself. findChildViewById searches only the root's descendants,
      // so the root is taken by cast, and no lookup can fail for it.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.post_image;
      RemoteImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RemoteImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_nick;
      FdctTextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      // rootView and listItem refer to the same RelativeLayout, so getRoot() and listItem return
      // one object.
      return new DiscussionListItemBinding((RelativeLayout) rootView, body, listItem, postImage,
          title, userAvatar, userNick);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
