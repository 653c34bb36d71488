/*
 * Binds the community actions bar, a LinearLayout root with nine children: a buttons container,
 * follow, more, share and tracker-add image buttons, two vote buttons, a fake edit text for a new
 * comment, and a user avatar image. inflate builds the tree detached, optionally adds it to
 * parent, and calls bind. bind resolves all nine children by id in field order. It either returns
 * a binding holding every one of them or throws a NullPointerException naming the first missing
 * id, so it never creates a partly filled binding.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctFakeEditText;

public final class CommunityActionsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageButton followButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final FdctFakeEditText newComment;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton trackerAddButton;

  @NonNull
  public final RemoteImageView userAvatar;

  @NonNull
  public final ImageButton voteNegativeButton;

  @NonNull
  public final ImageButton votePositiveButton;

  private CommunityActionsViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull ImageButton followButton,
      @NonNull ImageButton moreButton, @NonNull FdctFakeEditText newComment,
      @NonNull ImageButton shareButton, @NonNull ImageButton trackerAddButton,
      @NonNull RemoteImageView userAvatar, @NonNull ImageButton voteNegativeButton,
      @NonNull ImageButton votePositiveButton) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.followButton = followButton;
    this.moreButton = moreButton;
    this.newComment = newComment;
    this.shareButton = shareButton;
    this.trackerAddButton = trackerAddButton;
    this.userAvatar = userAvatar;
    this.voteNegativeButton = voteNegativeButton;
    this.votePositiveButton = votePositiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityActionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityActionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent, while
    // the addView below decides whether it is attached.
    View root = inflater.inflate(R.layout.community_actions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityActionsViewBinding bind(@NonNull View rootView) {
    // Each lookup reassigns id before searching, so when a break occurs id names exactly the view
    // that failed; for example, with follow_button present and more_button missing, the message
    // ends in the resource name for more_button.
    int id;
    missingId: {
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.follow_button;
      ImageButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.new_comment;
      // The typed assignment casts the found view, so a view with this id but of a class other
      // than FdctFakeEditText throws ClassCastException instead of reaching the missing-id path.
      FdctFakeEditText newComment = ViewBindings.findChildViewById(rootView, id);
      if (newComment == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tracker_add_button;
      ImageButton trackerAddButton = ViewBindings.findChildViewById(rootView, id);
      if (trackerAddButton == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RemoteImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.vote_negative_button;
      ImageButton voteNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (voteNegativeButton == null) {
        break missingId;
      }

      id = R.id.vote_positive_button;
      ImageButton votePositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (votePositiveButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast to LinearLayout throws if the root
      // is another type.
      return new CommunityActionsViewBinding((LinearLayout) rootView, buttonsContainer, followButton,
          moreButton, newComment, shareButton, trackerAddButton, userAvatar, voteNegativeButton,
          votePositiveButton);
    }
    // Runs only after a break; getResourceName throws Resources.NotFoundException if id is unknown
    // to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
