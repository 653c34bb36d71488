/*
 * Binds the journal_add layout, whose LinearLayout root has a single required child, endlessList.
 * The inflate methods create the view and pass it to bind. bind throws a NullPointerException
 * naming endless_list if that child is absent, and otherwise casts the root to LinearLayout.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#journal_add}.
 */
public final class JournalAddBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FdctListView endlessList;

  private JournalAddBinding(LinearLayout rootView, FdctListView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static JournalAddBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so bind gets the layout root itself. When attachToParent is true,
   * parent must be non-null.
   */
  public static JournalAddBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup, the block can break only on R.id.endless_list, so that is the id any
   * failure here reports.
   */
  public static JournalAddBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.endless_list;
      FdctListView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      return new JournalAddBinding((LinearLayout) rootView, endlessList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
