/*
 * Binds the product_grade_scale layout, a LinearLayout root holding the firstGrade, lastGrade and
 * scale views. Both inflate overloads lead into bind, which looks up each child by ID in a fixed
 * order. It builds the binding only when every lookup succeeds; otherwise it throws, naming the
 * first ID it did not find.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class ProductGradeScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstGrade;

  @NonNull
  public final TextView lastGrade;

  @NonNull
  public final LinearLayout scale;

  private ProductGradeScaleBinding(@NonNull LinearLayout rootView, @NonNull TextView firstGrade,
      @NonNull TextView lastGrade, @NonNull LinearLayout scale) {
    this.rootView = rootView;
    this.firstGrade = firstGrade;
    this.lastGrade = lastGrade;
    this.scale = scale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductGradeScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductGradeScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here. Attaching happens in the next
    // step, which calls addView on parent directly and so requires it to be non-null.
    View root = inflater.inflate(R.layout.product_grade_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGradeScaleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its ID in id before searching, so a break leaves id
    // holding the missing view's ID. For example, if first_grade is found but last_grade is not,
    // the message names last_grade.
    missingId: {
      id = R.id.first_grade;
      TextView firstGrade = ViewBindings.findChildViewById(rootView, id);
      if (firstGrade == null) {
        break missingId;
      }

      id = R.id.last_grade;
      TextView lastGrade = ViewBindings.findChildViewById(rootView, id);
      if (lastGrade == null) {
        break missingId;
      }

      id = R.id.scale;
      LinearLayout scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }

      return new ProductGradeScaleBinding((LinearLayout) rootView, firstGrade, lastGrade, scale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
