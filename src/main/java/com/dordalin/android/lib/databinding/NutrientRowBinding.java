/*
 * Binds the nutrient_row layout, a TableRow holding name, value and daily-value text views and an
 * indication image. bind looks up the four children by ID and builds the binding only if all are
 * present; otherwise it throws, naming the first one not found. The inflate overloads create the
 * row and pass it to bind.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class NutrientRowBinding implements ViewBinding {
  /**
   * The TableRow top view, returned by getRoot.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final FdctTextView nutDailyValue;

  @NonNull
  public final ImageView nutIndication;

  @NonNull
  public final FdctTextView nutName;

  @NonNull
  public final FdctTextView nutValue;

  /**
   * Only reached from bind once all four lookups succeeded.
   */
  private NutrientRowBinding(@NonNull TableRow rootView, @NonNull FdctTextView nutDailyValue,
      @NonNull ImageView nutIndication, @NonNull FdctTextView nutName,
      @NonNull FdctTextView nutValue) {
    this.rootView = rootView;
    this.nutDailyValue = nutDailyValue;
    this.nutIndication = nutIndication;
    this.nutName = nutName;
    this.nutValue = nutValue;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static NutrientRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NutrientRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent provides only layout parameters. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.nutrient_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NutrientRowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource ID.
    int id;
    // Lookups run in the order nut_daily_value, nut_indication, nut_name, nut_value. A row missing
    // both nut_name and nut_value reports only nut_name, because the block exits at the first
    // miss.
    missingId: {
      id = R.id.nut_daily_value;
      FdctTextView nutDailyValue = ViewBindings.findChildViewById(rootView, id);
      if (nutDailyValue == null) {
        break missingId;
      }

      id = R.id.nut_indication;
      ImageView nutIndication = ViewBindings.findChildViewById(rootView, id);
      if (nutIndication == null) {
        break missingId;
      }

      id = R.id.nut_name;
      FdctTextView nutName = ViewBindings.findChildViewById(rootView, id);
      if (nutName == null) {
        break missingId;
      }

      id = R.id.nut_value;
      FdctTextView nutValue = ViewBindings.findChildViewById(rootView, id);
      if (nutValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a TableRow, after all four children were
      // found.
      return new NutrientRowBinding((TableRow) rootView, nutDailyValue, nutIndication, nutName,
          nutValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
