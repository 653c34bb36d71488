/*
 * Holds typed references to one nutrient row built from the ugc_nutrient_row layout: a
 * LinearLayout root with a label, a unit text and an editable value. Both inflate overloads end in
 * bind. Bind looks up each child by id and creates an instance only when all three are present, so
 * every public field of a returned binding is non-null.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class UgcNutrientRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctTextView nutrientLabel;

  @NonNull
  public final FdctTextView nutrientUom;

  @NonNull
  public final FdctEditText nutrientValue;

  private UgcNutrientRowBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView nutrientLabel, @NonNull FdctTextView nutrientUom,
      @NonNull FdctEditText nutrientValue) {
    this.rootView = rootView;
    this.nutrientLabel = nutrientLabel;
    this.nutrientUom = nutrientUom;
    this.nutrientValue = nutrientValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcNutrientRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the row gets no parent-derived layout params and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcNutrientRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params for the root.
    // Attaching is left to the check below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.ugc_nutrient_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcNutrientRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.nutrient_label;
      FdctTextView nutrientLabel = ViewBindings.findChildViewById(rootView, id);
      if (nutrientLabel == null) {
        break missingId;
      }

      id = R.id.nutrient_uom;
      FdctTextView nutrientUom = ViewBindings.findChildViewById(rootView, id);
      if (nutrientUom == null) {
        break missingId;
      }

      id = R.id.nutrient_value;
      FdctEditText nutrientValue = ViewBindings.findChildViewById(rootView, id);
      if (nutrientValue == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A root of another view type therefore
      // fails with ClassCastException rather than the missing-view error.
      return new UgcNutrientRowBinding((LinearLayout) rootView, nutrientLabel, nutrientUom,
          nutrientValue);
    }
    // The order of the checks above decides which id is named: if both nutrient_uom and
    // nutrient_value are absent, only nutrient_uom is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
