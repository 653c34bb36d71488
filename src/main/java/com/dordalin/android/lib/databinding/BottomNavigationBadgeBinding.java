/*
 * Binds the single badge view, menuItemBadge, of the bottom navigation badge layout to a typed
 * field. Unlike a detached inflate, the layout is inflated straight into the caller's parent, and
 * that parent becomes the binding root, so getRoot returns the parent. bind throws a
 * NullPointerException naming the resource when the badge view cannot be found under the given
 * root.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class BottomNavigationBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View menuItemBadge;

  private BottomNavigationBadgeBinding(@NonNull View rootView, @NonNull View menuItemBadge) {
    this.rootView = rootView;
    this.menuItemBadge = menuItemBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind must then search the
    // parent for the badge.
    inflater.inflate(R.layout.bottom_navigation_badge, parent);
    return BottomNavigationBadgeBinding.bind(parent);
  }

  @NonNull
  public static BottomNavigationBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuItemBadge;
      View menuItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (menuItemBadge == null) {
        break missingId;
      }

      return new BottomNavigationBadgeBinding((View) rootView, menuItemBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
