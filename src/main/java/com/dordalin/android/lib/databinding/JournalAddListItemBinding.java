/*
 * Binds the journal_add_list_item layout, a RelativeLayout root with one required text view,
 * itemTitle. inflate builds the view detached, adds it to the parent only on request, and passes
 * it to bind. bind fails with a NullPointerException naming item_title if that child is absent.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#journal_add_list_item}.
 */
public final class JournalAddListItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FdctTextView itemTitle;

  private JournalAddListItemBinding(RelativeLayout rootView, FdctTextView itemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static JournalAddListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView rather than by the inflater, so bind sees the layout root;
   * attachToParent true needs a non-null parent.
   */
  public static JournalAddListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_add_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one id is checked, so a failed lookup always reports item_title. The root cast can still
   * throw ClassCastException afterwards.
   */
  public static JournalAddListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_title;
      FdctTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new JournalAddListItemBinding((RelativeLayout) rootView, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
