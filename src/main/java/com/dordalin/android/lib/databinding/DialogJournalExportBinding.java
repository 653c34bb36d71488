/*
 * Holds direct references to the views of the R.layout.dialog_journal_export layout: a RadioGroup,
 * a TextView and two RadioButtons under a LinearLayout root. Either inflate overload reads the
 * layout and hands its root to bind. bind looks up each child by ID in a fixed order and builds an
 * instance only when all four are found; otherwise it throws, naming the first ID that was not
 * found. The constructor is private, so callers obtain instances only through inflate or bind.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class DialogJournalExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup durationRadio;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final RadioButton radioNinjas;

  @NonNull
  public final RadioButton radioPirates;

  private DialogJournalExportBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup durationRadio, @NonNull TextView explanation,
      @NonNull RadioButton radioNinjas, @NonNull RadioButton radioPirates) {
    this.rootView = rootView;
    this.durationRadio = durationRadio;
    this.explanation = explanation;
    this.radioNinjas = radioNinjas;
    this.radioPirates = radioPirates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJournalExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root carries no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJournalExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, so the value returned is the layout's root
    // rather than the parent; attaching is done separately below, so bind always receives the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_journal_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJournalExportBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump straight to the error path while id still
    // holds the ID that failed; for example, if the TextView is absent, id equals R.id.explanation
    // when the break runs, and that name ends up in the message.
    missingId: {
      id = R.id.duration_radio;
      RadioGroup durationRadio = ViewBindings.findChildViewById(rootView, id);
      if (durationRadio == null) {
        break missingId;
      }

      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.radio_ninjas;
      RadioButton radioNinjas = ViewBindings.findChildViewById(rootView, id);
      if (radioNinjas == null) {
        break missingId;
      }

      id = R.id.radio_pirates;
      RadioButton radioPirates = ViewBindings.findChildViewById(rootView, id);
      if (radioPirates == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new DialogJournalExportBinding((LinearLayout) rootView, durationRadio, explanation,
          radioNinjas, radioPirates);
    }
    // Reached only through a break, so id is one of the four IDs above; getResourceName turns it
    // into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
