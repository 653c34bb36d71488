/*
 * Binds the add_user_post_fragment layout, rooted at a RelativeLayout, to typed fields for its six
 * named views: the remove-image button, post body editor, post button, picture, avatar and nick
 * label. Both inflate overloads end in bind, which finds each child by id in a fixed order and
 * constructs the holder only after all six are present. A missing view stops the lookup at once
 * and is reported by resource name in a NullPointerException, so each field of a returned instance
 * comes from a successful lookup.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class AddUserPostFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageRemoveButton;

  @NonNull
  public final FdctEditText postBody;

  @NonNull
  public final FdctButton postButton;

  @NonNull
  public final ImageView postPic;

  @NonNull
  public final RemoteImageView userAvatar;

  @NonNull
  public final FdctTextView userNick;

  private AddUserPostFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageRemoveButton, @NonNull FdctEditText postBody,
      @NonNull FdctButton postButton, @NonNull ImageView postPic,
      @NonNull RemoteImageView userAvatar, @NonNull FdctTextView userNick) {
    this.rootView = rootView;
    this.imageRemoveButton = imageRemoveButton;
    this.postBody = postBody;
    this.postButton = postButton;
    this.postPic = postPic;
    this.userAvatar = userAvatar;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUserPostFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUserPostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, with the parent used only for layout parameters. Attachment, if
    // requested, happens in the next step and then requires a non-null parent.
    View root = inflater.inflate(R.layout.add_user_post_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUserPostFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is rewritten before every lookup, so after a break it names the view that failed. Because
    // the lookups run in this order, a layout missing both post_body and user_nick reports
    // post_body.
    missingId: {
      id = R.id.image_remove_button;
      ImageView imageRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (imageRemoveButton == null) {
        break missingId;
      }

      id = R.id.post_body;
      FdctEditText postBody = ViewBindings.findChildViewById(rootView, id);
      if (postBody == null) {
        break missingId;
      }

      id = R.id.post_button;
      FdctButton postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.post_pic;
      ImageView postPic = ViewBindings.findChildViewById(rootView, id);
      if (postPic == null) {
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

      // A root other than RelativeLayout makes this cast throw ClassCastException instead of the
      // missing-view error.
      return new AddUserPostFragmentBinding((RelativeLayout) rootView, imageRemoveButton, postBody,
          postButton, postPic, userAvatar, userNick);
    }
    // Only reached through a break. The resource name is resolved from the root view's own
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
