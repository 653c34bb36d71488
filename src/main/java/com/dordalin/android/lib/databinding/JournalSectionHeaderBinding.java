/*
 * Binds the journal_section_header layout: a RelativeLayout root with a save button and a text
 * view. inflate builds it and hands the root to bind. bind looks up both children by id in order
 * and either returns a holder with final fields or throws a NullPointerException carrying the
 * resource name of the first missing child.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class JournalSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctButton saveButton;

  @NonNull
  public final FdctTextView sectionText;

  private JournalSectionHeaderBinding(@NonNull RelativeLayout rootView, @NonNull FdctButton saveButton,
      @NonNull FdctTextView sectionText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the header root. Attaching, if asked
    // for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.journal_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalSectionHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // save_button is searched first; if it is absent, section_text is never looked up and the
      // message names save_button.
      id = R.id.save_button;
      FdctButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.section_text;
      FdctTextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new JournalSectionHeaderBinding((RelativeLayout) rootView, saveButton, sectionText);
    }
    // Turns the int id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
