/*
 * Gives typed access to the nine views of the community_object_stats_strip layout under a
 * RelativeLayout root. For each of comments, follows and votes there is an icon, a text view and a
 * LinearLayout section. inflate builds the tree and hands it to bind, which resolves every child
 * by resource ID in a fixed order. The first view not found ends the search and is reported by
 * name in a NullPointerException. Callers then read the public final fields directly; the binding
 * holds no other state.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class CommunityObjectStatsStripBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView commentsIcon;

  @NonNull
  public final LinearLayout commentsSection;

  @NonNull
  public final FdctTextView commentsText;

  @NonNull
  public final ImageView followsIcon;

  @NonNull
  public final LinearLayout followsSection;

  @NonNull
  public final FdctTextView followsText;

  @NonNull
  public final ImageView votesIcon;

  @NonNull
  public final LinearLayout votesSection;

  @NonNull
  public final FdctTextView votesText;

  private CommunityObjectStatsStripBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView commentsIcon, @NonNull LinearLayout commentsSection,
      @NonNull FdctTextView commentsText, @NonNull ImageView followsIcon,
      @NonNull LinearLayout followsSection, @NonNull FdctTextView followsText,
      @NonNull ImageView votesIcon, @NonNull LinearLayout votesSection,
      @NonNull FdctTextView votesText) {
    this.rootView = rootView;
    this.commentsIcon = commentsIcon;
    this.commentsSection = commentsSection;
    this.commentsText = commentsText;
    this.followsIcon = followsIcon;
    this.followsSection = followsSection;
    this.followsText = followsText;
    this.votesIcon = votesIcon;
    this.votesSection = votesSection;
    this.votesText = votesText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityObjectStatsStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityObjectStatsStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still takes layout params from parent, and the later addView
    // keeps the returned root as the strip itself rather than the parent.
    View root = inflater.inflate(R.layout.community_object_stats_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityObjectStatsStripBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order comments, follows, votes, each assigning id first; if both
    // comments_text and votes_icon were missing, the exception would name comments_text, because
    // it is checked earlier.
    missingId: {
      id = R.id.comments_icon;
      ImageView commentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsIcon == null) {
        break missingId;
      }

      id = R.id.comments_section;
      LinearLayout commentsSection = ViewBindings.findChildViewById(rootView, id);
      if (commentsSection == null) {
        break missingId;
      }

      id = R.id.comments_text;
      FdctTextView commentsText = ViewBindings.findChildViewById(rootView, id);
      if (commentsText == null) {
        break missingId;
      }

      id = R.id.follows_icon;
      ImageView followsIcon = ViewBindings.findChildViewById(rootView, id);
      if (followsIcon == null) {
        break missingId;
      }

      id = R.id.follows_section;
      LinearLayout followsSection = ViewBindings.findChildViewById(rootView, id);
      if (followsSection == null) {
        break missingId;
      }

      id = R.id.follows_text;
      FdctTextView followsText = ViewBindings.findChildViewById(rootView, id);
      if (followsText == null) {
        break missingId;
      }

      id = R.id.votes_icon;
      ImageView votesIcon = ViewBindings.findChildViewById(rootView, id);
      if (votesIcon == null) {
        break missingId;
      }

      id = R.id.votes_section;
      LinearLayout votesSection = ViewBindings.findChildViewById(rootView, id);
      if (votesSection == null) {
        break missingId;
      }

      id = R.id.votes_text;
      FdctTextView votesText = ViewBindings.findChildViewById(rootView, id);
      if (votesText == null) {
        break missingId;
      }

      // Arguments follow the field order of the constructor, and the root must be a RelativeLayout
      // for this cast to succeed.
      return new CommunityObjectStatsStripBinding((RelativeLayout) rootView, commentsIcon,
          commentsSection, commentsText, followsIcon, followsSection, followsText, votesIcon,
          votesSection, votesText);
    }
    // getResourceName turns the integer ID into its full package:type/entry name so the message
    // shows which view the layout lacks rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
