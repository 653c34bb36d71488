/*
 * Holds the views of a menu item layout: a FrameLayout root that must contain one FdctTextView
 * title. inflate creates the tree and hands it to bind. bind either finds the title among the
 * root's children or throws naming the missing ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding class for the {@code side_navigation_menu_item_app_bundles} layout.
 */
public final class SideNavigationMenuItemAppBundlesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by R.id.title below the root; the root itself is not matched by the lookup.
   */
  @NonNull
  public final FdctTextView title;

  private SideNavigationMenuItemAppBundlesBinding(@NonNull FrameLayout rootView,
      @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideNavigationMenuItemAppBundlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideNavigationMenuItemAppBundlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so root stays the inflated FrameLayout rather than parent.
    View root = inflater.inflate(R.layout.side_navigation_menu_item_app_bundles, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideNavigationMenuItemAppBundlesBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      // With only one lookup, a miss here always reports the title ID.
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new SideNavigationMenuItemAppBundlesBinding((FrameLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
