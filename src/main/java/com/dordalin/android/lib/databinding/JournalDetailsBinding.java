/*
 * Holds typed references into the journal_details layout, a FrameLayout containing a progress bar
 * and a scrolling web view. Creation runs inflate, then bind, which requires both children and
 * throws naming the first one that cannot be found. Otherwise bind wraps the root and the two
 * views in an object with final fields.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctNestedScrollWebView;

public final class JournalDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressIndication;

  @NonNull
  public final FdctNestedScrollWebView webview;

  private JournalDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressIndication, @NonNull FdctNestedScrollWebView webview) {
    this.rootView = rootView;
    this.progressIndication = progressIndication;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: the result is detached and laid out with no parent context.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root, which bind needs for its lookups
    // and cast.
    View root = inflater.inflate(R.layout.journal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The progress bar is looked up before the web view, so if both are absent only
      // progress_indication is reported.
      id = R.id.progress_indication;
      ProgressBar progressIndication = ViewBindings.findChildViewById(rootView, id);
      if (progressIndication == null) {
        break missingId;
      }

      id = R.id.webview;
      FdctNestedScrollWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new JournalDetailsBinding((FrameLayout) rootView, progressIndication, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
