/*
 * Binds a navigation menu row: a LinearLayout root holding an action-view FrameLayout, an
 * AppCompatImageView icon and an FdctTextView title. bind checks the three IDs in a fixed order.
 * It either returns a holder with all three views or throws naming the first one missing. The
 * inflate variants only create the tree and delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding class for the {@code side_navigation_menu_item} layout.
 */
public final class SideNavigationMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only requires that this container exists; it does not look at its children.
   */
  @NonNull
  public final FrameLayout actionViewContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final FdctTextView title;

  private SideNavigationMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionViewContainer, @NonNull AppCompatImageView icon,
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
  public static SideNavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideNavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens below so the row root, not
    // parent, reaches bind.
    View root = inflater.inflate(R.layout.side_navigation_menu_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideNavigationMenuItemBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // Checked first, so a row missing all three children reports action_view_container.
      id = R.id.action_view_container;
      FrameLayout actionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionViewContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      // The generic lookup is cast to the declared type at this assignment. A view with this ID
      // but of another class throws ClassCastException instead of reaching the missing-ID message.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SideNavigationMenuItemBinding((LinearLayout) rootView, actionViewContainer, icon,
          title);
    }
    // Example: if icon and title are both absent, id was last set to R.id.icon before the break,
    // so the message names icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
