/*
 * Binds a community object list row, a RelativeLayout root holding a comment item view, a stats
 * strip and a FrameLayout for the object content. inflate creates the row detached, adds it to
 * parent on request, and hands it to bind. bind finds comment, community_strip and object_content
 * in that order and throws with the resource name of the first missing id. It exposes the root a
 * second time as objectListItem.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommentListItemView;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip;

public final class CommunityObjectListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommentListItemView comment;

  @NonNull
  public final CommunityObjectStatsStrip communityStrip;

  @NonNull
  public final FrameLayout objectContent;

  @NonNull
  public final RelativeLayout objectListItem;

  private CommunityObjectListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CommentListItemView comment, @NonNull CommunityObjectStatsStrip communityStrip,
      @NonNull FrameLayout objectContent, @NonNull RelativeLayout objectListItem) {
    this.rootView = rootView;
    this.comment = comment;
    this.communityStrip = communityStrip;
    this.objectContent = objectContent;
    this.objectListItem = objectListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityObjectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityObjectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_object_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityObjectListItemBinding bind(@NonNull View rootView) {
    // If comment and object_content are both missing, the break at the first lookup leaves id set
    // to comment, so only that name reaches the message.
    int id;
    missingId: {
      id = R.id.comment;
      CommentListItemView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.community_strip;
      CommunityObjectStatsStrip communityStrip = ViewBindings.findChildViewById(rootView, id);
      if (communityStrip == null) {
        break missingId;
      }

      id = R.id.object_content;
      FrameLayout objectContent = ViewBindings.findChildViewById(rootView, id);
      if (objectContent == null) {
        break missingId;
      }

      // No lookup here: the row root doubles as objectListItem, so this field and getRoot return
      // the same view.
      RelativeLayout objectListItem = (RelativeLayout) rootView;

      return new CommunityObjectListItemBinding((RelativeLayout) rootView, comment, communityStrip,
          objectContent, objectListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
