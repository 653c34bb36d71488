/*
 * Binds the generic_list_item_view layout: a RelativeLayout root with a text view and a progress
 * bar. inflate builds the tree and calls bind, which finds the text and progress bar by ID and
 * exposes the root twice, through getRoot() and the listItem field. A missing child makes bind
 * throw a NullPointerException that names it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class GenericListItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView itemGenericText;

  /**
   * Refers to the same object that getRoot() returns, not to a separate child view.
   */
  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final ProgressBar loadingItemProgressIndication;

  private GenericListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FdctTextView itemGenericText, @NonNull RelativeLayout listItem,
      @NonNull ProgressBar loadingItemProgressIndication) {
    this.rootView = rootView;
    this.itemGenericText = itemGenericText;
    this.listItem = listItem;
    this.loadingItemProgressIndication = loadingItemProgressIndication;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that attachToParent alone decides whether addView runs; when true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.generic_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericListItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The text view is looked up first, and id always holds the ID currently being tried, so the
    // exception after the block names the first one absent.
    missingId: {
      id = R.id.item_generic_text;
      FdctTextView itemGenericText = ViewBindings.findChildViewById(rootView, id);
      if (itemGenericText == null) {
        break missingId;
      }

      // The root view itself is the list item.
      RelativeLayout listItem = (RelativeLayout) rootView;

      // A root that is not a RelativeLayout has already thrown ClassCastException at the cast
      // above, before this lookup runs.
      id = R.id.loading_item_progress_indication;
      ProgressBar loadingItemProgressIndication = ViewBindings.findChildViewById(rootView, id);
      if (loadingItemProgressIndication == null) {
        break missingId;
      }

      // rootView is cast again here and passed both as the root and as listItem, so the two fields
      // hold the same instance.
      return new GenericListItemViewBinding((RelativeLayout) rootView, itemGenericText, listItem,
          loadingItemProgressIndication);
    }
    // getResourceName turns the failed numeric ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
