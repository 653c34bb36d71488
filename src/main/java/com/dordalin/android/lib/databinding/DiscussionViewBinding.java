/*
 * Binds the discussion_view layout, a RelativeLayout holding the post's texts and images and a
 * CommunityObjectStatsStrip. inflate creates the layout and delegates to bind. bind finds eight
 * children by id in a fixed sequence and returns them, with the root, in one holder of final
 * references. Every child is required: the first absent one ends binding with a
 * NullPointerException that names its id.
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
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip;

public final class DiscussionViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView body;

  @NonNull
  public final CommunityObjectStatsStrip communityStrip;

  @NonNull
  public final RemoteImageView postImage;

  @NonNull
  public final FdctTextView postTime;

  @NonNull
  public final FdctTextView postTimeBottom;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final RemoteImageView userAvatar;

  @NonNull
  public final FdctTextView userNick;

  private DiscussionViewBinding(@NonNull RelativeLayout rootView, @NonNull FdctTextView body,
      @NonNull CommunityObjectStatsStrip communityStrip, @NonNull RemoteImageView postImage,
      @NonNull FdctTextView postTime, @NonNull FdctTextView postTimeBottom,
      @NonNull FdctTextView title, @NonNull RemoteImageView userAvatar,
      @NonNull FdctTextView userNick) {
    this.rootView = rootView;
    this.body = body;
    this.communityStrip = communityStrip;
    this.postImage = postImage;
    this.postTime = postTime;
    this.postTimeBottom = postTimeBottom;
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
  public static DiscussionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root itself, not parent, so bind always works on this layout's
    // root. The parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.discussion_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: body, community_strip, post_image, post_time, post_time_bottom,
    // title, user_avatar, user_nick. That order decides which id is reported when several are
    // missing. For example, if post_time and user_avatar are both absent, the error names
    // post_time, because the search stops at the first null.
    missingId: {
      id = R.id.body;
      FdctTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.community_strip;
      CommunityObjectStatsStrip communityStrip = ViewBindings.findChildViewById(rootView, id);
      if (communityStrip == null) {
        break missingId;
      }

      id = R.id.post_image;
      RemoteImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.post_time;
      FdctTextView postTime = ViewBindings.findChildViewById(rootView, id);
      if (postTime == null) {
        break missingId;
      }

      id = R.id.post_time_bottom;
      FdctTextView postTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (postTimeBottom == null) {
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

      // Only reached once all eight lookups succeed. The cast needs a RelativeLayout root.
      return new DiscussionViewBinding((RelativeLayout) rootView, body, communityStrip, postImage,
          postTime, postTimeBottom, title, userAvatar, userNick);
    }
    // Turns the failing int id into its resource name so the error message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
