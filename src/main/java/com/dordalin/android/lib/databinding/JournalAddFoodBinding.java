/*
 * Resolves and stores the eight named child views of the journal_add_food layout under a
 * RelativeLayout root, including two TabControl views and an androidx ViewPager. Callers get an
 * instance from inflate, or call bind directly on a root they inflated themselves. inflate creates
 * the view detached, attaches it to the given parent on request, and then calls bind. bind
 * requires every id to be present, and the first one missing in field order is reported through a
 * NullPointerException.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#journal_add_food}.
 */
public final class JournalAddFoodBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout addFoodStrip;

  public final FdctButton scanButton;

  public final ImageView searchBackButton;

  public final FdctEditText searchText;

  public final TabControl tabContMyFoods;

  public final TabControl tabContSearch;

  /**
   * Typed as LinearLayout here, while ItemListBinding types the view with the same top_strip id as
   * RelativeLayout. The lookup result is assigned through an unchecked generic return, so a type
   * mismatch surfaces as a ClassCastException in bind.
   */
  public final LinearLayout topStrip;

  public final ViewPager viewPager;

  /**
   * Private, so instances exist only after bind has confirmed that all eight views are present.
   */
  private JournalAddFoodBinding(RelativeLayout rootView, FrameLayout addFoodStrip,
      FdctButton scanButton, ImageView searchBackButton, FdctEditText searchText,
      TabControl tabContMyFoods, TabControl tabContSearch, LinearLayout topStrip,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.addFoodStrip = addFoodStrip;
    this.scanButton = scanButton;
    this.searchBackButton = searchBackButton;
    this.searchText = searchText;
    this.tabContMyFoods = tabContMyFoods;
    this.tabContSearch = tabContSearch;
    this.topStrip = topStrip;
    this.viewPager = viewPager;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static JournalAddFoodBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attaches during inflation, so bind always receives the layout root. A true
   * attachToParent requires a non-null parent for the addView call.
   */
  public static JournalAddFoodBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_add_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order; if add_food_strip and scan_button are found but search_back_button
   * is missing, the exception names search_back_button and nothing after it is searched.
   */
  public static JournalAddFoodBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.add_food_strip;
      FrameLayout addFoodStrip = ViewBindings.findChildViewById(rootView, id);
      if (addFoodStrip == null) {
        break missingId;
      }

      id = R.id.scan_button;
      FdctButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.search_back_button;
      ImageView searchBackButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.search_text;
      FdctEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.tab_cont_my_foods;
      TabControl tabContMyFoods = ViewBindings.findChildViewById(rootView, id);
      if (tabContMyFoods == null) {
        break missingId;
      }

      id = R.id.tab_cont_search;
      TabControl tabContSearch = ViewBindings.findChildViewById(rootView, id);
      if (tabContSearch == null) {
        break missingId;
      }

      id = R.id.top_strip;
      LinearLayout topStrip = ViewBindings.findChildViewById(rootView, id);
      if (topStrip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout is the last step, so it can fail only after every child
      // lookup succeeded.
      return new JournalAddFoodBinding((RelativeLayout) rootView, addFoodStrip, scanButton,
          searchBackButton, searchText, tabContMyFoods, tabContSearch, topStrip, viewPager);
    }
    // The id assigned just before the failed lookup is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
