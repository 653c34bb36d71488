/*
 * Binds the feeds layout, a LinearLayout root with five required child views. inflate builds the
 * view tree and passes it to bind, which looks up each child by id beneath the root in a fixed
 * order. The binding is built only when every lookup succeeds. The first child not found ends the
 * lookup, and its resource name is reported in a NullPointerException.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.FeedView;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class FeedsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeedView feed;

  @NonNull
  public final TabControl feedTabs;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FdctTextView singleFeedTitle;

  @NonNull
  public final FdctTextView statusText;

  private FeedsBinding(@NonNull LinearLayout rootView, @NonNull FeedView feed,
      @NonNull TabControl feedTabs, @NonNull ProgressBar progressBar,
      @NonNull FdctTextView singleFeedTitle, @NonNull FdctTextView statusText) {
    this.rootView = rootView;
    this.feed = feed;
    this.feedTabs = feedTabs;
    this.progressBar = progressBar;
    this.singleFeedTitle = singleFeedTitle;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never handed to the inflater. The view is added by hand afterwards, so a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below.
    // Reaching the return means all five lookups found their view.
    missingId: {
      id = R.id.feed;
      FeedView feed = ViewBindings.findChildViewById(rootView, id);
      if (feed == null) {
        break missingId;
      }

      id = R.id.feed_tabs;
      TabControl feedTabs = ViewBindings.findChildViewById(rootView, id);
      if (feedTabs == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.single_feed_title;
      FdctTextView singleFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (singleFeedTitle == null) {
        break missingId;
      }

      id = R.id.status_text;
      FdctTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here even when every child was found.
      return new FeedsBinding((LinearLayout) rootView, feed, feedTabs, progressBar, singleFeedTitle,
          statusText);
    }
    // Example: if feed is found but feed_tabs is missing, id stays at R.id.feed_tabs, and the
    // message ends with that id's full package:type/entry name. Only the first missing view is
    // ever named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
