/*
 * Gives typed access to one journal_meal_list_item row: a LinearLayout root holding a container, a
 * title and a view button. inflate creates the row, optionally measured against a parent. bind
 * then requires all three children, throwing a NullPointerException that names the first absent
 * one. Each returned holder keeps its views in final fields.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;

public final class JournalMealListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final TextView mealTitle;

  @NonNull
  public final FdctButton viewButton;

  private JournalMealListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout itemContainer, @NonNull TextView mealTitle,
      @NonNull FdctButton viewButton) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.mealTitle = mealTitle;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalMealListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalMealListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params. Attaching is deferred to addView so
    // that the returned view is the row root.
    View root = inflater.inflate(R.layout.journal_meal_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalMealListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Order matters only for the error: item_container, then meal_title, then view_button. With
      // both of the last two absent, the message names meal_title.
      id = R.id.item_container;
      RelativeLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.meal_title;
      TextView mealTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealTitle == null) {
        break missingId;
      }

      id = R.id.view_button;
      FdctButton viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new JournalMealListItemBinding((LinearLayout) rootView, itemContainer, mealTitle,
          viewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
