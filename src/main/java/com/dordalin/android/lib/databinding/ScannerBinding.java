/*
 * Turns the scanner layout into a holder of typed view references. Both inflate overloads read
 * R.layout.scanner, optionally add the tree to a parent, and pass its root to bind. bind looks up
 * the AppTop, BannerView and FrameLayout children by id and stores them, with the ConstraintLayout
 * root, in final fields. Inflating a new tree and binding an existing one end in the same lookups,
 * so a layout missing any of the three ids fails the same way.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView;

public final class ScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final BannerView bottomBanner;

  @NonNull
  public final FrameLayout fragmentContent;

  /**
   * The constructor is private, so instances come only from bind, which passes it each view after
   * checking that it is non-null.
   */
  private ScannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppTop appTop,
      @NonNull BannerView bottomBanner, @NonNull FrameLayout fragmentContent) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.bottomBanner = bottomBanner;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets false for attaching, so the parent only supplies layout parameters. With
    // true it would return the parent rather than the inflated root, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.scanner, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // The lookups run in this order and stop at the first miss. If app_top is found but
    // bottom_banner is not, the block exits with id set to R.id.bottom_banner, fragment_content is
    // never searched, and the message names bottom_banner.
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.bottom_banner;
      BannerView bottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (bottomBanner == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ScannerBinding((ConstraintLayout) rootView, appTop, bottomBanner, fragmentContent);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
