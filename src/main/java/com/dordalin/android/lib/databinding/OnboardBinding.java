/*
 * Binds the onboard screen layout, rooted at a CoordinatorLayout with a Toolbar, an AppBarLayout,
 * a FrameLayout, a NestedScrollView and an OnboardUserBasicDetailsView found beneath it by ID.
 * inflate creates the tree without attaching it, and bind resolves the children in field order,
 * failing with a NullPointerException that names the first absent ID. coordinatedLayout is not
 * looked up but is the root itself, so it and getRoot return the same object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserBasicDetailsView;
import com.google.android.material.appbar.AppBarLayout;

public final class OnboardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Always the same object as rootView; bind assigns the root rather than searching for a child.
   */
  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final OnboardUserBasicDetailsView userBasicDeails;

  private OnboardBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatedLayout,
      @NonNull FrameLayout fragmentContent, @NonNull NestedScrollView nestedScroll,
      @NonNull OnboardUserBasicDetailsView userBasicDeails) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appBarLayout = appBarLayout;
    this.coordinatedLayout = coordinatedLayout;
    this.fragmentContent = fragmentContent;
    this.nestedScroll = nestedScroll;
    this.userBasicDeails = userBasicDeails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the inflater returns this layout's own root, which bind needs for its
    // CoordinatorLayout casts; attaching, if asked for, is done by addView afterwards.
    View root = inflater.inflate(R.layout.onboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so no ID check applies and this step cannot break
      // out of the block; a root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout coordinatedLayout = (CoordinatorLayout) rootView;

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      // The ID and field keep the spelling user_basic_deails, which must match the layout for the
      // lookup to succeed.
      id = R.id.user_basic_deails;
      OnboardUserBasicDetailsView userBasicDeails = ViewBindings.findChildViewById(rootView, id);
      if (userBasicDeails == null) {
        break missingId;
      }

      return new OnboardBinding((CoordinatorLayout) rootView, actionBar, appBarLayout,
          coordinatedLayout, fragmentContent, nestedScroll, userBasicDeails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
