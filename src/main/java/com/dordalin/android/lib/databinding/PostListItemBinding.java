/*
 * Holds typed references to the views of the post list item layout, so callers can reach them
 * without repeated ID lookups. An instance is made only through bind, either on an already
 * inflated view or through inflate, which inflates R.layout.post_list_item and then calls bind.
 * bind checks every required child and fails on the first absent one, so a built instance never
 * carries a null field. The references point at the live views, so changes made through them show
 * in the displayed item.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * Twenty view fields plus the root, all final and set once by the private constructor.
 */
public final class PostListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView body;

  @NonNull
  public final RelativeLayout communityActionsStrip;

  @NonNull
  public final ImageView innerShape;

  @NonNull
  public final FrameLayout leftTriangle;

  /**
   * Same object as rootView, because bind assigns the cast root here rather than a looked-up
   * child.
   */
  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final ProgressBar loadingItemSpinner;

  @NonNull
  public final FdctTextView loadingItemText;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final LinearLayout nickAndDate;

  @NonNull
  public final RelativeLayout postContainer;

  @NonNull
  public final RemoteImageView postImage;

  @NonNull
  public final FdctTextView postTime;

  @NonNull
  public final FdctTextView replyButton;

  @NonNull
  public final FrameLayout rightTriangle;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FrameLayout topTriangle;

  @NonNull
  public final RemoteImageView userAvatar;

  @NonNull
  public final FdctTextView userNick;

  @NonNull
  public final ImageView votePositiveButton;

  @NonNull
  public final FdctTextView voteText;

  /**
   * Private so that instances come only from bind; it stores the references without checking them.
   */
  private PostListItemBinding(@NonNull RelativeLayout rootView, @NonNull FdctTextView body,
      @NonNull RelativeLayout communityActionsStrip, @NonNull ImageView innerShape,
      @NonNull FrameLayout leftTriangle, @NonNull RelativeLayout listItem,
      @NonNull ProgressBar loadingItemSpinner, @NonNull FdctTextView loadingItemText,
      @NonNull ImageView moreButton, @NonNull LinearLayout nickAndDate,
      @NonNull RelativeLayout postContainer, @NonNull RemoteImageView postImage,
      @NonNull FdctTextView postTime, @NonNull FdctTextView replyButton,
      @NonNull FrameLayout rightTriangle, @NonNull FdctTextView title,
      @NonNull FrameLayout topTriangle, @NonNull RemoteImageView userAvatar,
      @NonNull FdctTextView userNick, @NonNull ImageView votePositiveButton,
      @NonNull FdctTextView voteText) {
    this.rootView = rootView;
    this.body = body;
    this.communityActionsStrip = communityActionsStrip;
    this.innerShape = innerShape;
    this.leftTriangle = leftTriangle;
    this.listItem = listItem;
    this.loadingItemSpinner = loadingItemSpinner;
    this.loadingItemText = loadingItemText;
    this.moreButton = moreButton;
    this.nickAndDate = nickAndDate;
    this.postContainer = postContainer;
    this.postImage = postImage;
    this.postTime = postTime;
    this.replyButton = replyButton;
    this.rightTriangle = rightTriangle;
    this.title = title;
    this.topTriangle = topTriangle;
    this.userAvatar = userAvatar;
    this.userNick = userNick;
    this.votePositiveButton = votePositiveButton;
    this.voteText = voteText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build the root's layout parameters
    // and returns the layout root; with true it would return parent, and bind would look in the
    // wrong view.
    View root = inflater.inflate(R.layout.post_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id always holds the last ID tried, so a break leaves the missing view's ID for the error
    // below; lookups run in field order, so with both post_time and title absent, post_time is
    // reported.
    missingId: {
      id = R.id.body;
      // findChildViewById searches beneath rootView and returns null when nothing matches, which
      // triggers the break.
      FdctTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.community_actions_strip;
      RelativeLayout communityActionsStrip = ViewBindings.findChildViewById(rootView, id);
      if (communityActionsStrip == null) {
        break missingId;
      }

      id = R.id.inner_shape;
      ImageView innerShape = ViewBindings.findChildViewById(rootView, id);
      if (innerShape == null) {
        break missingId;
      }

      id = R.id.left_triangle;
      FrameLayout leftTriangle = ViewBindings.findChildViewById(rootView, id);
      if (leftTriangle == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if the root is not a
      // RelativeLayout, but only after the four lookups above succeed.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.loading_item_spinner;
      ProgressBar loadingItemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingItemSpinner == null) {
        break missingId;
      }

      id = R.id.loading_item_text;
      FdctTextView loadingItemText = ViewBindings.findChildViewById(rootView, id);
      if (loadingItemText == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nick_and_date;
      LinearLayout nickAndDate = ViewBindings.findChildViewById(rootView, id);
      if (nickAndDate == null) {
        break missingId;
      }

      id = R.id.post_container;
      RelativeLayout postContainer = ViewBindings.findChildViewById(rootView, id);
      if (postContainer == null) {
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

      id = R.id.reply_button;
      FdctTextView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.right_triangle;
      FrameLayout rightTriangle = ViewBindings.findChildViewById(rootView, id);
      if (rightTriangle == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_triangle;
      FrameLayout topTriangle = ViewBindings.findChildViewById(rootView, id);
      if (topTriangle == null) {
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

      id = R.id.vote_positive_button;
      ImageView votePositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (votePositiveButton == null) {
        break missingId;
      }

      id = R.id.vote_text;
      FdctTextView voteText = ViewBindings.findChildViewById(rootView, id);
      if (voteText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view; the root is passed twice, as rootView
      // and as listItem.
      return new PostListItemBinding((RelativeLayout) rootView, body, communityActionsStrip,
          innerShape, leftTriangle, listItem, loadingItemSpinner, loadingItemText, moreButton,
          nickAndDate, postContainer, postImage, postTime, replyButton, rightTriangle, title,
          topTriangle, userAvatar, userNick, votePositiveButton, voteText);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so a missing vote_text
    // gives a message ending in id/vote_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout mismatch at bind time instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
