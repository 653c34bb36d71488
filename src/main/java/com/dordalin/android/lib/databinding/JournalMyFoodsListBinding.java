/*
 * Wraps the journal_my_foods_list layout, whose root is itself the FdctListView the callers use,
 * so no child lookup by id takes place. inflate creates that view and bind casts it, storing the
 * same object both as the root and as recentItemsList.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class JournalMyFoodsListBinding implements ViewBinding {
  @NonNull
  private final FdctListView rootView;

  @NonNull
  public final FdctListView recentItemsList;

  private JournalMyFoodsListBinding(@NonNull FdctListView rootView,
      @NonNull FdctListView recentItemsList) {
    this.rootView = rootView;
    this.recentItemsList = recentItemsList;
  }

  @Override
  @NonNull
  public FdctListView getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalMyFoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalMyFoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_my_foods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalMyFoodsListBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the one failure reported as
    // NullPointerException. A root of another type fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FdctListView recentItemsList = (FdctListView) rootView;

    // rootView and recentItemsList end up referring to one object, so getRoot() ==
    // recentItemsList.
    return new JournalMyFoodsListBinding((FdctListView) rootView, recentItemsList);
  }
}
