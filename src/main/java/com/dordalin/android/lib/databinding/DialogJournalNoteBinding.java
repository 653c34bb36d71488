/*
 * Binds the R.layout.dialog_journal_note layout, whose root is itself the only bound view, an
 * FdctEditText. Because of that, rootView and noteText always refer to the same object, and bind
 * performs no child lookup.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

public final class DialogJournalNoteBinding implements ViewBinding {
  @NonNull
  private final FdctEditText rootView;

  @NonNull
  public final FdctEditText noteText;

  private DialogJournalNoteBinding(@NonNull FdctEditText rootView,
      @NonNull FdctEditText noteText) {
    this.rootView = rootView;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public FdctEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJournalNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJournalNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is the FdctEditText that bind will cast.
    View root = inflater.inflate(R.layout.dialog_journal_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJournalNoteBinding bind(@NonNull View rootView) {
    // With no child to search for, the only failure checked is a null root; the message names the
    // parameter rather than a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A direct cast: a layout whose root is not an FdctEditText fails here with
    // ClassCastException.
    FdctEditText noteText = (FdctEditText) rootView;

    return new DialogJournalNoteBinding((FdctEditText) rootView, noteText);
  }
}
