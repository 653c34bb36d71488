/*
 * Binds the R.layout.dialog_journal_meal_type layout, whose FrameLayout root holds one required
 * Spinner. inflate reads the layout and then calls bind, which searches the root for the Spinner.
 * bind returns a binding only if the Spinner is found, and otherwise throws with the resource name
 * of its ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class DialogJournalMealTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner mealSelection;

  private DialogJournalMealTypeBinding(@NonNull FrameLayout rootView,
      @NonNull Spinner mealSelection) {
    this.rootView = rootView;
    this.mealSelection = mealSelection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJournalMealTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJournalMealTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards means the parent, when given,
    // supplies layout parameters, and bind still gets the layout root.
    View root = inflater.inflate(R.layout.dialog_journal_meal_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJournalMealTypeBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the break can only carry R.id.meal_selection to the error path below.
    missingId: {
      id = R.id.meal_selection;
      Spinner mealSelection = ViewBindings.findChildViewById(rootView, id);
      if (mealSelection == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogJournalMealTypeBinding((FrameLayout) rootView, mealSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
