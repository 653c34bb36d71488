/*
 * Holds typed references to the views of the item_list layout, so callers do not have to look them
 * up by id again. A caller either uses one of the two inflate methods, which both end in bind, or
 * passes an already inflated root straight to bind. bind finds eleven child views by id in a fixed
 * order. It builds the instance only when every one of them is found, and the first missing id is
 * reported in a NullPointerException. The root must be a RelativeLayout, because bind casts it to
 * that type.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#item_list}.
 */
public final class ItemListBinding implements ViewBinding {
  /**
   * The layout root, stored as the RelativeLayout that bind cast it to and exposed only through
   * getRoot.
   */
  private final RelativeLayout rootView;

  public final FdctButton addButton;

  public final AppTop appTop;

  public final FdctButton bbCancelButton;

  public final FdctButton bbDeleteButton;

  public final FdctButton bbDeleteListButton;

  public final RelativeLayout bottomBar;

  public final FdctButton editButton;

  public final FdctListView endlessList;

  public final FdctTextView listName;

  public final FrameLayout seconderyContent;

  public final RelativeLayout topStrip;

  /**
   * Private, so instances come only from bind, which passes references it has already checked for
   * null; every public field is therefore non-null.
   */
  private ItemListBinding(RelativeLayout rootView, FdctButton addButton, AppTop appTop,
      FdctButton bbCancelButton, FdctButton bbDeleteButton, FdctButton bbDeleteListButton,
      RelativeLayout bottomBar, FdctButton editButton, FdctListView endlessList,
      FdctTextView listName, FrameLayout seconderyContent, RelativeLayout topStrip) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.appTop = appTop;
    this.bbCancelButton = bbCancelButton;
    this.bbDeleteButton = bbDeleteButton;
    this.bbDeleteListButton = bbDeleteListButton;
    this.bottomBar = bottomBar;
    this.editButton = editButton;
    this.endlessList = endlessList;
    this.listName = listName;
    this.seconderyContent = seconderyContent;
    this.topStrip = topStrip;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the layout file are not resolved
   * against a container until the caller adds the view somewhere.
   */
  public static ItemListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build the root's layout parameters. Attaching
   * is done by the explicit addView below, so bind always receives the layout root rather than the
   * parent. When attachToParent is true, parent must be non-null or addView throws.
   */
  public static ItemListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if add_button and app_top are found but bb_cancel_button is not, id still holds
   * R.id.bb_cancel_button when the block is left, so the exception names that id and the views
   * after it are never searched.
   */
  public static ItemListBinding bind(View rootView) {
    int id;
    // The block always ends in a return, so the code after it runs only through one of the breaks,
    // that is, only when a view is missing.
    missingId: {
      id = R.id.add_button;
      FdctButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.bb_cancel_button;
      FdctButton bbCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (bbCancelButton == null) {
        break missingId;
      }

      id = R.id.bb_delete_button;
      FdctButton bbDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (bbDeleteButton == null) {
        break missingId;
      }

      id = R.id.bb_delete_list_button;
      FdctButton bbDeleteListButton = ViewBindings.findChildViewById(rootView, id);
      if (bbDeleteListButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.edit_button;
      FdctButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.endless_list;
      FdctListView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      id = R.id.list_name;
      FdctTextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.secondery_content;
      FrameLayout seconderyContent = ViewBindings.findChildViewById(rootView, id);
      if (seconderyContent == null) {
        break missingId;
      }

      id = R.id.top_strip;
      RelativeLayout topStrip = ViewBindings.findChildViewById(rootView, id);
      if (topStrip == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after all eleven
      // children were found.
      return new ItemListBinding((RelativeLayout) rootView, addButton, appTop, bbCancelButton,
          bbDeleteButton, bbDeleteListButton, bottomBar, editButton, endlessList, listName,
          seconderyContent, topStrip);
    }
    // id holds the last value assigned before the break, which is the view that was not found;
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
