/*
 * Binds the settings layout, whose CoordinatorLayout root holds an AppTop and a ViewPager. inflate
 * reads R.layout.settings, optionally attaches it, and passes the root to bind. bind looks up the
 * AppTop and the ViewPager by id but takes coordinatedLayout from the root itself. The public
 * coordinatedLayout field and getRoot() therefore return the same object.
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

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, with rootView and coordinatedLayout set to the same
   * view.
   */
  private SettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppTop appTop,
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
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false for attaching returns the CoordinatorLayout root, which bind casts, instead of
    // the parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // parent must be non-null whenever attachToParent is true, because it receives addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      // There is no lookup for coordinated_layout here: the root itself is that view, and
      // findChildViewById only searches beneath the root. This cast throws ClassCastException if
      // the root is not a CoordinatorLayout.
      CoordinatorLayout coordinatedLayout = (CoordinatorLayout) rootView;

      // If app_top was found but view_pager is missing, id is R.id.view_pager at the break, and
      // the message names view_pager.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new SettingsBinding((CoordinatorLayout) rootView, appTop, coordinatedLayout, viewPager);
    }
    // The numeric id from the failed step becomes a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
