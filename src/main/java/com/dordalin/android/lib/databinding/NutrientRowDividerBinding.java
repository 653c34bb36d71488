/*
 * Wraps the nutrient_row_divider layout, a bare TableRow with no children to look up, so the
 * binding holds only its root. The inflate overloads end in bind, which rejects a null root and
 * casts it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class NutrientRowDividerBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private NutrientRowDividerBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static NutrientRowDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NutrientRowDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; when attachToParent is true, addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nutrient_row_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NutrientRowDividerBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter. A root that is not a TableRow
    // fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NutrientRowDividerBinding((TableRow) rootView);
  }
}
