/*
 * Wraps a list-row layout holding an icon, a RemoteImageView avatar and a nickname text, all
 * inside a RelativeLayout root. inflate produces the row and hands its root to bind. bind casts
 * the root, then looks up the three children by ID and throws on the first one missing. listItem
 * is the root itself rather than a separate child.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class RelationListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final ImageView relationIcon;

  @NonNull
  public final RemoteImageView userAvatar;

  @NonNull
  public final FdctTextView userNick;

  private RelationListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listItem, @NonNull ImageView relationIcon,
      @NonNull RemoteImageView userAvatar, @NonNull FdctTextView userNick) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.relationIcon = relationIcon;
    this.userAvatar = userAvatar;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the row take the parent's layout params while
    // inflate still returns the row itself for bind.
    View root = inflater.inflate(R.layout.relation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves its ID in id so a missing view can be named below.
    int id;
    missingId: {
      // The root cast comes first here, so a root that is not a RelativeLayout throws
      // ClassCastException before any child lookup; this step never reaches the throw below.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.relation_icon;
      ImageView relationIcon = ViewBindings.findChildViewById(rootView, id);
      if (relationIcon == null) {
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

      return new RelationListItemBinding((RelativeLayout) rootView, listItem, relationIcon,
          userAvatar, userNick);
    }
    // Reports the first missing child; for example, <package>:id/user_avatar when the avatar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
