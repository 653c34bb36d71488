/*
 * Gives typed fields for the browse list view layout under a FrameLayout root: two list views, two
 * part containers, a query part, a ViewPager and a TabControl. inflate produces the tree detached,
 * optionally adds it to parent, and returns the result of bind. bind looks up the seven children
 * in a fixed order and stops at the first missing one, throwing with its resource name. It reuses
 * the root, cast to FrameLayout, as browseListViewContainer instead of searching for it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class BrowseListViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FdctListView browseList1;

  @NonNull
  public final FdctListView browseList2;

  /**
   * Same object as the root; bind fills it by casting, not by an id lookup.
   */
  @NonNull
  public final FrameLayout browseListViewContainer;

  @NonNull
  public final LinearLayout browsePart1;

  @NonNull
  public final LinearLayout browsePart2;

  @NonNull
  public final ViewPager browseQueryPager;

  @NonNull
  public final LinearLayout queryPart;

  @NonNull
  public final TabControl tabCont;

  private BrowseListViewBinding(@NonNull FrameLayout rootView, @NonNull FdctListView browseList1,
      @NonNull FdctListView browseList2, @NonNull FrameLayout browseListViewContainer,
      @NonNull LinearLayout browsePart1, @NonNull LinearLayout browsePart2,
      @NonNull ViewPager browseQueryPager, @NonNull LinearLayout queryPart,
      @NonNull TabControl tabCont) {
    this.rootView = rootView;
    this.browseList1 = browseList1;
    this.browseList2 = browseList2;
    this.browseListViewContainer = browseListViewContainer;
    this.browsePart1 = browsePart1;
    this.browsePart2 = browsePart2;
    this.browseQueryPager = browseQueryPager;
    this.queryPart = queryPart;
    this.tabCont = tabCont;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached here even when parent is given; parent only drives layout-param
    // creation, and the addView below does the attaching, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.browse_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseListViewBinding bind(@NonNull View rootView) {
    // Lookup order decides which id is reported: if browse_list2 and tab_cont are both missing,
    // the message names browse_list2, since the break happens there and id is not changed
    // afterwards.
    int id;
    missingId: {
      id = R.id.browse_list1;
      FdctListView browseList1 = ViewBindings.findChildViewById(rootView, id);
      if (browseList1 == null) {
        break missingId;
      }

      id = R.id.browse_list2;
      FdctListView browseList2 = ViewBindings.findChildViewById(rootView, id);
      if (browseList2 == null) {
        break missingId;
      }

      // Taken from the root between lookups; it does not change id, so it never appears in the
      // error message.
      FrameLayout browseListViewContainer = (FrameLayout) rootView;

      id = R.id.browse_part1;
      LinearLayout browsePart1 = ViewBindings.findChildViewById(rootView, id);
      if (browsePart1 == null) {
        break missingId;
      }

      id = R.id.browse_part2;
      LinearLayout browsePart2 = ViewBindings.findChildViewById(rootView, id);
      if (browsePart2 == null) {
        break missingId;
      }

      id = R.id.browse_query_pager;
      ViewPager browseQueryPager = ViewBindings.findChildViewById(rootView, id);
      if (browseQueryPager == null) {
        break missingId;
      }

      id = R.id.query_part;
      LinearLayout queryPart = ViewBindings.findChildViewById(rootView, id);
      if (queryPart == null) {
        break missingId;
      }

      id = R.id.tab_cont;
      TabControl tabCont = ViewBindings.findChildViewById(rootView, id);
      if (tabCont == null) {
        break missingId;
      }

      return new BrowseListViewBinding((FrameLayout) rootView, browseList1, browseList2,
          browseListViewContainer, browsePart1, browsePart2, browseQueryPager, queryPart, tabCont);
    }
    // getResourceName turns the int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
