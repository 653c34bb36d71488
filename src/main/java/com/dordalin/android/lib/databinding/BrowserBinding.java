/*
 * Binds the browser screen layout, a CoordinatorLayout root holding an AppTop, a ProgressBar and a
 * nested-scroll web view. inflate builds the tree detached, optionally adds it to parent, and
 * delegates to bind. bind resolves app_top, progress_indication and webview in that order and
 * throws a NullPointerException with the resource name of the first missing id. It reuses the root
 * as coordinatedLayout.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctNestedScrollWebView;

public final class BrowserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppTop appTop;

  /**
   * Refers to the same view as the root; no separate view is looked up for it.
   */
  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final ProgressBar progressIndication;

  @NonNull
  public final FdctNestedScrollWebView webview;

  private BrowserBinding(@NonNull CoordinatorLayout rootView, @NonNull AppTop appTop,
      @NonNull CoordinatorLayout coordinatedLayout, @NonNull ProgressBar progressIndication,
      @NonNull FdctNestedScrollWebView webview) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.coordinatedLayout = coordinatedLayout;
    this.progressIndication = progressIndication;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_top;
      // The result is cast to AppTop on assignment, so a view with this id but of another class
      // fails with ClassCastException here rather than taking the missing-id path.
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      // Casting before the remaining lookups means a root of the wrong type throws before
      // progress_indication and webview are checked.
      CoordinatorLayout coordinatedLayout = (CoordinatorLayout) rootView;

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

      return new BrowserBinding((CoordinatorLayout) rootView, appTop, coordinatedLayout,
          progressIndication, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
