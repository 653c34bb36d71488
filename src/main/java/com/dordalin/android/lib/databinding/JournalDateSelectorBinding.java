/*
 * Gives typed access to the journal_date_selector layout: a label and three image buttons inside a
 * FrameLayout root. inflate builds the tree and delegates to bind. bind resolves the four children
 * by id in turn and fails with a NullPointerException naming the first one absent. The resulting
 * holder has final fields, and every view field is set.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class JournalDateSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FdctTextView dateLabel;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageButton leftArrow;

  @NonNull
  public final ImageButton rightArrow;

  private JournalDateSelectorBinding(@NonNull FrameLayout rootView, @NonNull FdctTextView dateLabel,
      @NonNull ImageButton editButton, @NonNull ImageButton leftArrow,
      @NonNull ImageButton rightArrow) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.editButton = editButton;
    this.leftArrow = leftArrow;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalDateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root itself. The optional attach
    // afterwards calls parent.addView, so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.journal_date_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalDateSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checked first, so when the label is missing none of the buttons is looked up and the error
      // names date_label.
      id = R.id.date_label;
      FdctTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageButton leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageButton rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; any other root type fails
      // here with ClassCastException.
      return new JournalDateSelectorBinding((FrameLayout) rootView, dateLabel, editButton, leftArrow,
          rightArrow);
    }
    // Resolves the id left by the failed lookup. For example, if left_arrow is absent, id is
    // R.id.left_arrow and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
