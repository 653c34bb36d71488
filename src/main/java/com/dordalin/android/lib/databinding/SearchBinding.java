/*
 * Turns the search layout into typed references to its AppTop, BannerView, CoordinatorLayout and
 * ViewPager children under a RelativeLayout root. Both inflate overloads read R.layout.search and
 * funnel into bind, which is also the entry point for a tree inflated elsewhere. bind checks all
 * four children before it builds the holder, so any instance it returns has every public field
 * filled. A layout lacking one of the ids yields a NullPointerException that names the first
 * missing id.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final BannerView bottomBanner;

  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor is private and only bind calls it, after each lookup below has succeeded.
   */
  private SearchBinding(@NonNull RelativeLayout rootView, @NonNull AppTop appTop,
      @NonNull BannerView bottomBanner, @NonNull CoordinatorLayout coordinatedLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.bottomBanner = bottomBanner;
    this.coordinatedLayout = coordinatedLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is false, so the parent is used only for layout parameters and the method
    // gets back the inflated root itself, which bind needs.
    View root = inflater.inflate(R.layout.search, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // The search order is app_top, bottom_banner, coordinated_layout, view_pager. If both
    // coordinated_layout and view_pager are absent, the block breaks at coordinated_layout with id
    // holding R.id.coordinated_layout, and only that id is reported.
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

      id = R.id.coordinated_layout;
      CoordinatorLayout coordinatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatedLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new SearchBinding((RelativeLayout) rootView, appTop, bottomBanner, coordinatedLayout,
          viewPager);
    }
    // The id left over from the failed lookup is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
