/*
 * Binds the user_view layout to typed fields: an avatar image, nick, bio, join date, follower and
 * following texts, a follow button, a more button and an actions container. Inflate creates the
 * tree and always finishes in bind. Bind finds the nine children by id in a fixed order, stops at
 * the first one absent and throws with its resource name. Because the constructor is private and
 * reached only from bind, every field of a returned instance refers to a view found under the same
 * root.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class UserViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionsContainer;

  @NonNull
  public final RemoteImageView avatar;

  @NonNull
  public final FdctTextView bio;

  @NonNull
  public final FdctButton followButton;

  @NonNull
  public final FdctTextView joinDate;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final FdctTextView nick;

  @NonNull
  public final FdctTextView statsFollowers;

  @NonNull
  public final FdctTextView statsFollowing;

  /**
   * Parameters arrive in the same order bind looks the views up, which is alphabetical by id name.
   */
  private UserViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionsContainer, @NonNull RemoteImageView avatar,
      @NonNull FdctTextView bio, @NonNull FdctButton followButton, @NonNull FdctTextView joinDate,
      @NonNull ImageView moreButton, @NonNull FdctTextView nick,
      @NonNull FdctTextView statsFollowers, @NonNull FdctTextView statsFollowing) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.avatar = avatar;
    this.bio = bio;
    this.followButton = followButton;
    this.joinDate = joinDate;
    this.moreButton = moreButton;
    this.nick = nick;
    this.statsFollowers = statsFollowers;
    this.statsFollowing = statsFollowing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached instance. The caller attaches getRoot() itself if the row should appear in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater apply the parent's layout params.
    // The explicit addView below then attaches, and requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.user_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.actions_container;
      // ViewBindings.findChildViewById searches the root's children, not the root itself, so each
      // of these ids must sit below the LinearLayout root.
      RelativeLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.avatar;
      RemoteImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bio;
      FdctTextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.follow_button;
      FdctButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.join_date;
      FdctTextView joinDate = ViewBindings.findChildViewById(rootView, id);
      if (joinDate == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nick;
      FdctTextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.stats_followers;
      FdctTextView statsFollowers = ViewBindings.findChildViewById(rootView, id);
      if (statsFollowers == null) {
        break missingId;
      }

      id = R.id.stats_following;
      FdctTextView statsFollowing = ViewBindings.findChildViewById(rootView, id);
      if (statsFollowing == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast happens last, so a
      // non-LinearLayout root still runs every lookup before failing with ClassCastException.
      return new UserViewBinding((LinearLayout) rootView, actionsContainer, avatar, bio,
          followButton, joinDate, moreButton, nick, statsFollowers, statsFollowing);
    }
    // Example: a layout lacking both bio and nick reports bio, since bio is checked first.
    // getResourceName yields the package-qualified name, and an id unknown to the resources raises
    // Resources.NotFoundException instead of this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
