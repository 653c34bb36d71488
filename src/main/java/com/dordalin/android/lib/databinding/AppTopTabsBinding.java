/*
 * Wraps the app_top_tabs layout, whose root is a TabControl and also its only named view, so
 * rootView and tabsLayout hold the same instance. Both inflate overloads delegate to bind, which
 * only checks and casts the root.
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

public final class AppTopTabsBinding implements ViewBinding {
  @NonNull
  private final TabControl rootView;

  @NonNull
  public final TabControl tabsLayout;

  private AppTopTabsBinding(@NonNull TabControl rootView, @NonNull TabControl tabsLayout) {
    this.rootView = rootView;
    this.tabsLayout = tabsLayout;
  }

  @Override
  @NonNull
  public TabControl getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTopTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTopTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The parent, if any, only lends layout parameters, and the manual addView
    // needs it to be non-null.
    View root = inflater.inflate(R.layout.app_top_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTopTabsBinding bind(@NonNull View rootView) {
    // Needed because the cast below lets null through, while both fields are declared non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TabControl tabsLayout = (TabControl) rootView;

    return new AppTopTabsBinding((TabControl) rootView, tabsLayout);
  }
}
