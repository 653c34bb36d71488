/*
 * Binds the tab_control_item layout: a LinearLayout root holding a BadgeNumberView, a plain View
 * and an FdctTextView for the title. inflate builds the tree and passes its root to bind. bind
 * requires all three children and builds the holder only when each is found.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.BadgeNumberView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class TabControlItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeNumberView badgeNumberView;

  /**
   * Bound as a plain View, so any view class under badge_view passes the lookup, and only View
   * methods are available through this field.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final FdctTextView tabTitle;

  private TabControlItemBinding(@NonNull LinearLayout rootView,
      @NonNull BadgeNumberView badgeNumberView, @NonNull View badgeView,
      @NonNull FdctTextView tabTitle) {
    this.rootView = rootView;
    this.badgeNumberView = badgeNumberView;
    this.badgeView = badgeView;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabControlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params only. The view is attached afterwards when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.tab_control_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabControlItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the current lookup. The checks run badge_number_view, badge_view,
    // tab_title, so a layout missing both badge views reports only badge_number_view.
    missingId: {
      id = R.id.badge_number_view;
      BadgeNumberView badgeNumberView = ViewBindings.findChildViewById(rootView, id);
      if (badgeNumberView == null) {
        break missingId;
      }

      id = R.id.badge_view;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.tab_title;
      FdctTextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new TabControlItemBinding((LinearLayout) rootView, badgeNumberView, badgeView,
          tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
