/*
 * Binds the journal_measurements layout, whose root is an FdctScrollView holding a date text view
 * and a PreferencesView. inflate produces the tree and passes its root to bind. bind looks up both
 * children by id and wraps them with the root in a holder with final fields, or throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctScrollView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;

public final class JournalMeasurementsBinding implements ViewBinding {
  @NonNull
  private final FdctScrollView rootView;

  @NonNull
  public final FdctTextView currentDate;

  @NonNull
  public final PreferencesView preferences;

  private JournalMeasurementsBinding(@NonNull FdctScrollView rootView,
      @NonNull FdctTextView currentDate, @NonNull PreferencesView preferences) {
    this.rootView = rootView;
    this.currentDate = currentDate;
    this.preferences = preferences;
  }

  @Override
  @NonNull
  public FdctScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return this layout's root. The optional addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.journal_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalMeasurementsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // current_date is checked before preferences, so if both are missing the message names
      // current_date.
      id = R.id.current_date;
      FdctTextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.preferences;
      PreferencesView preferences = ViewBindings.findChildViewById(rootView, id);
      if (preferences == null) {
        break missingId;
      }

      // The cast requires the layout root to be an FdctScrollView; any other root type throws
      // ClassCastException here.
      return new JournalMeasurementsBinding((FdctScrollView) rootView, currentDate, preferences);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
