/*
 * Binds the R.layout.dialog_journal_serving_size layout: two Spinners, a SeekBar and an
 * FdctEditText under a LinearLayout root. inflate loads the layout and passes its root to bind.
 * bind finds each child by ID in declaration order, stopping at the first one that is absent, and
 * builds the binding only when all four exist. Every field is final and assigned once in the
 * private constructor.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

public final class DialogJournalServingSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner entrySelection;

  @NonNull
  public final Spinner mealSelection;

  @NonNull
  public final SeekBar ssSeekbar;

  @NonNull
  public final FdctEditText ssText;

  private DialogJournalServingSizeBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner entrySelection, @NonNull Spinner mealSelection, @NonNull SeekBar ssSeekbar,
      @NonNull FdctEditText ssText) {
    this.rootView = rootView;
    this.entrySelection = entrySelection;
    this.mealSelection = mealSelection;
    this.ssSeekbar = ssSeekbar;
    this.ssText = ssText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJournalServingSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJournalServingSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never delegated to the inflater; with attachToParent true the root is added by
    // addView after inflation, and bind still receives the layout root.
    View root = inflater.inflate(R.layout.dialog_journal_serving_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJournalServingSizeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order entry, meal, seekbar, text, so only the first absent view is
    // reported; for example, if both ss_seekbar and ss_text are absent, the message names
    // ss_seekbar because the break fires before ss_text is searched.
    missingId: {
      id = R.id.entry_selection;
      Spinner entrySelection = ViewBindings.findChildViewById(rootView, id);
      if (entrySelection == null) {
        break missingId;
      }

      // The search is confined to this root, so it finds this layout's meal_selection view and not
      // one in another dialog layout.
      id = R.id.meal_selection;
      Spinner mealSelection = ViewBindings.findChildViewById(rootView, id);
      if (mealSelection == null) {
        break missingId;
      }

      id = R.id.ss_seekbar;
      SeekBar ssSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ssSeekbar == null) {
        break missingId;
      }

      id = R.id.ss_text;
      FdctEditText ssText = ViewBindings.findChildViewById(rootView, id);
      if (ssText == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new DialogJournalServingSizeBinding((LinearLayout) rootView, entrySelection,
          mealSelection, ssSeekbar, ssText);
    }
    // id holds whichever lookup broke out of the block, and getResourceName converts it to a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
