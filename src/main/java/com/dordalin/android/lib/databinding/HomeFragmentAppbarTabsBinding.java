/*
 * Binds home_fragment_appbar_tabs, whose root is itself a TabControl, so the one public field
 * tabsLayout and getRoot() return the same object and no child lookup is needed.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

public final class HomeFragmentAppbarTabsBinding implements ViewBinding {
  @NonNull
  private final TabControl rootView;

  @NonNull
  public final TabControl tabsLayout;

  private HomeFragmentAppbarTabsBinding(@NonNull TabControl rootView,
      @NonNull TabControl tabsLayout) {
    this.rootView = rootView;
    this.tabsLayout = tabsLayout;
  }

  @Override
  @NonNull
  public TabControl getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentAppbarTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentAppbarTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the returned view is the TabControl root itself.
    View root = inflater.inflate(R.layout.home_fragment_appbar_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentAppbarTabsBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no lookup here would otherwise dereference rootView; a
    // null root fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TabControl.
    TabControl tabsLayout = (TabControl) rootView;

    return new HomeFragmentAppbarTabsBinding((TabControl) rootView, tabsLayout);
  }
}
