/*
 * Binds a navigation menu row laid out like the plain menu item, except that its icon must be a
 * TrumpetIconView. A LinearLayout root holds an action-view FrameLayout, the icon and an
 * FdctTextView title. bind finds them in that order. It returns a holder only when all three
 * exist, and otherwise throws with the first missing ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;
import com.torverel.trumpet.ui.icon.TrumpetIconView;

/**
 * A view binding class for the {@code side_navigation_menu_item_trumpet} layout.
 */
public final class SideNavigationMenuItemTrumpetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionViewContainer;

  /**
   * Uses the same R.id.icon as SideNavigationMenuItemBinding, but here the found view must be a
   * TrumpetIconView.
   */
  @NonNull
  public final TrumpetIconView icon;

  @NonNull
  public final FdctTextView title;

  private SideNavigationMenuItemTrumpetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionViewContainer, @NonNull TrumpetIconView icon,
      @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.actionViewContainer = actionViewContainer;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideNavigationMenuItemTrumpetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideNavigationMenuItemTrumpetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps root as this layout's own root view for bind.
    View root = inflater.inflate(R.layout.side_navigation_menu_item_trumpet, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideNavigationMenuItemTrumpetBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // Checked before icon and title, so it is reported first when several views are missing.
      id = R.id.action_view_container;
      FrameLayout actionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionViewContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      // A view with this ID of another type fails with ClassCastException here, not with the
      // missing-ID message.
      TrumpetIconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SideNavigationMenuItemTrumpetBinding((LinearLayout) rootView,
          actionViewContainer, icon, title);
    }
    // Example: with action_view_container and icon present but title absent, id holds R.id.title
    // and the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
