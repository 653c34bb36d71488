/*
 * Binds the home_fragment_appbar_layout layout: a ConstraintLayout root with a badge number view,
 * a container for custom views, four image buttons, a search view and its frame, and a frame used
 * as the upgrade button. Both inflate overloads end in bind, which resolves all nine children by
 * ID before calling the private constructor. If any child is absent, bind throws rather than
 * returning a partly filled binding, so every public field can be used without null checks.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.BadgeNumberView;

public final class HomeFragmentAppbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeNumberView badgeNumberView;

  @NonNull
  public final LinearLayout customViewsContainer;

  @NonNull
  public final AppCompatImageView editButton;

  @NonNull
  public final AppCompatImageView exportButton;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final AppCompatImageView postButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final FrameLayout searchViewContainer;

  @NonNull
  public final FrameLayout upgradeButton;

  /**
   * Private; the only caller is bind, after every lookup has succeeded.
   */
  private HomeFragmentAppbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeNumberView badgeNumberView, @NonNull LinearLayout customViewsContainer,
      @NonNull AppCompatImageView editButton, @NonNull AppCompatImageView exportButton,
      @NonNull AppCompatImageView menuButton, @NonNull AppCompatImageView postButton,
      @NonNull SearchView searchView, @NonNull FrameLayout searchViewContainer,
      @NonNull FrameLayout upgradeButton) {
    this.rootView = rootView;
    this.badgeNumberView = badgeNumberView;
    this.customViewsContainer = customViewsContainer;
    this.editButton = editButton;
    this.exportButton = exportButton;
    this.menuButton = menuButton;
    this.postButton = postButton;
    this.searchView = searchView;
    this.searchViewContainer = searchViewContainer;
    this.upgradeButton = upgradeButton;
  }

  /**
   * Returns the root as a ConstraintLayout, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attachment.
   */
  @NonNull
  public static HomeFragmentAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null or parent.addView throws.
   */
  @NonNull
  public static HomeFragmentAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value equal to the layout root, which is what bind
    // needs; the parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.home_fragment_appbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentAppbarLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it identifies the missing child for
    // the error message.
    int id;
    // The lookups run in a fixed order and stop at the first null, so only one missing ID is
    // reported even when several are absent; for example, without search_view and upgrade_button
    // the message names search_view.
    missingId: {
      id = R.id.badge_number_view;
      BadgeNumberView badgeNumberView = ViewBindings.findChildViewById(rootView, id);
      if (badgeNumberView == null) {
        break missingId;
      }

      id = R.id.custom_views_container;
      LinearLayout customViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewsContainer == null) {
        break missingId;
      }

      id = R.id.edit_button;
      AppCompatImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.export_button;
      AppCompatImageView exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.post_button;
      AppCompatImageView postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view_container;
      FrameLayout searchViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchViewContainer == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      FrameLayout upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new HomeFragmentAppbarLayoutBinding((ConstraintLayout) rootView, badgeNumberView,
          customViewsContainer, editButton, exportButton, menuButton, postButton, searchView,
          searchViewContainer, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
