/*
 * Binds the people layout: bind finds an AppTop and a ViewPager by id under the CoordinatorLayout
 * root, which is also exposed as coordinatedLayout. inflate inflates unattached and calls bind,
 * which returns a full binding or throws naming the first id it cannot find.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

public final class PeopleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppTop appTop;

  /**
   * Refers to the root itself, not a child, so it is the same instance that getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final ViewPager viewPager;

  private PeopleBinding(@NonNull CoordinatorLayout rootView, @NonNull AppTop appTop,
      @NonNull CoordinatorLayout coordinatedLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.coordinatedLayout = coordinatedLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      // Assigned between the two lookups without a check, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException before view_pager is searched; a
      // missing app_top breaks out before this cast is reached.
      CoordinatorLayout coordinatedLayout = (CoordinatorLayout) rootView;

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PeopleBinding((CoordinatorLayout) rootView, appTop, coordinatedLayout, viewPager);
    }
    // Names app_top if it was absent, otherwise view_pager; coordinatedLayout can never be the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
