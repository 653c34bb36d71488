/*
 * Binds a side menu layout whose root is itself a MainSideMenu. bind does no child lookups: it
 * only checks for null and casts the root. The same object is exposed both through getRoot and
 * through sideNavigationView.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

/**
 * A view binding class for the {@code side_menu_layout} layout.
 */
public final class SideMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final MainSideMenu rootView;

  /**
   * Same instance as rootView, not a child found by ID.
   */
  @NonNull
  public final MainSideMenu sideNavigationView;

  private SideMenuLayoutBinding(@NonNull MainSideMenu rootView,
      @NonNull MainSideMenu sideNavigationView) {
    this.rootView = rootView;
    this.sideNavigationView = sideNavigationView;
  }

  @Override
  @NonNull
  public MainSideMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned View as the layout root, which bind casts;
    // with attach true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.side_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuLayoutBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time. A null root therefore fails here with
    // the message "rootView" rather than later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a MainSideMenu. This class has no missing-ID
    // message path.
    MainSideMenu sideNavigationView = (MainSideMenu) rootView;

    return new SideMenuLayoutBinding((MainSideMenu) rootView, sideNavigationView);
  }
}
