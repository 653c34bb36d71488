/*
 * Binds the product_image_with_grade layout, a FrameLayout root with an ImageView for the grade
 * and a ProductImageView for the product image. The inflate overloads end in bind, which looks up
 * item_grade, then item_image, and throws naming the first one missing. ProductListItemBinding
 * reuses this bind on a nested view, so these failures surface there too.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.ProductImageView;

public final class ProductImageWithGradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemGrade;

  @NonNull
  public final ProductImageView itemImage;

  private ProductImageWithGradeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemGrade, @NonNull ProductImageView itemImage) {
    this.rootView = rootView;
    this.itemGrade = itemGrade;
    this.itemImage = itemImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductImageWithGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductImageWithGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_image_with_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductImageWithGradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. When both views are missing, the exception names item_grade,
      // because the block exits at the first failure.
      id = R.id.item_grade;
      ImageView itemGrade = ViewBindings.findChildViewById(rootView, id);
      if (itemGrade == null) {
        break missingId;
      }

      id = R.id.item_image;
      ProductImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the view handed to bind to be the layout's FrameLayout
      // root. This also holds when a parent binding passes in an included view.
      return new ProductImageWithGradeBinding((FrameLayout) rootView, itemGrade, itemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
