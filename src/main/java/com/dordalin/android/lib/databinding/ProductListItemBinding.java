/*
 * Binds one product_list_item row. The row is a LinearLayout root, also exposed as listItem,
 * holding text views for the name, header and serving info, a LabelsCompactView, a padded
 * RelativeLayout wrapper, a header separator and a nested ProductImageWithGradeBinding. bind looks
 * up each child by ID in a fixed order, hands the included image-and-grade view to that class's
 * own bind, and constructs the binding only when all are present. Any missing ID ends in a
 * NullPointerException naming it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.LabelsCompactView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class ProductListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctTextView itemFullName;

  @NonNull
  public final FdctTextView itemHeaderText;

  /**
   * Held as a binding rather than a view, so callers reach the grade and image through
   * itemImageGrade.itemGrade and itemImageGrade.itemImage.
   */
  @NonNull
  public final ProductImageWithGradeBinding itemImageGrade;

  @NonNull
  public final LabelsCompactView labels;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final RelativeLayout productWrapperThatHasPadding;

  @NonNull
  public final View separatorHeader;

  @NonNull
  public final FdctTextView servingInfo;

  private ProductListItemBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView itemFullName, @NonNull FdctTextView itemHeaderText,
      @NonNull ProductImageWithGradeBinding itemImageGrade,
      @NonNull LabelsCompactView labels, @NonNull LinearLayout listItem,
      @NonNull RelativeLayout productWrapperThatHasPadding, @NonNull View separatorHeader,
      @NonNull FdctTextView servingInfo) {
    this.rootView = rootView;
    this.itemFullName = itemFullName;
    this.itemHeaderText = itemHeaderText;
    this.itemImageGrade = itemImageGrade;
    this.labels = labels;
    this.listItem = listItem;
    this.productWrapperThatHasPadding = productWrapperThatHasPadding;
    this.separatorHeader = separatorHeader;
    this.servingInfo = servingInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_full_name;
      FdctTextView itemFullName = ViewBindings.findChildViewById(rootView, id);
      if (itemFullName == null) {
        break missingId;
      }

      id = R.id.item_header_text;
      FdctTextView itemHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderText == null) {
        break missingId;
      }

      id = R.id.item_image_grade;
      // Typed as a plain View because only its presence is checked here; the nested bind below
      // resolves and type-checks its children.
      View itemImageGrade = ViewBindings.findChildViewById(rootView, id);
      if (itemImageGrade == null) {
        break missingId;
      }
      // This call throws its own exception if item_grade or item_image is missing inside the
      // included view. That message names the inner ID rather than item_image_grade.
      ProductImageWithGradeBinding binding_itemImageGrade = ProductImageWithGradeBinding.bind(itemImageGrade);

      id = R.id.labels;
      LabelsCompactView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      // The root is taken without a lookup, so id keeps the labels value. The next step overwrites
      // id before any further break, so a later error still names the right view.
      LinearLayout listItem = (LinearLayout) rootView;

      id = R.id.product_wrapper_that_has_padding;
      RelativeLayout productWrapperThatHasPadding = ViewBindings.findChildViewById(rootView, id);
      if (productWrapperThatHasPadding == null) {
        break missingId;
      }

      id = R.id.separator_header;
      View separatorHeader = ViewBindings.findChildViewById(rootView, id);
      if (separatorHeader == null) {
        break missingId;
      }

      // Serving info is the last lookup. If only serving_info is absent, every earlier view has
      // already been found and the message names serving_info.
      id = R.id.serving_info;
      FdctTextView servingInfo = ViewBindings.findChildViewById(rootView, id);
      if (servingInfo == null) {
        break missingId;
      }

      return new ProductListItemBinding((LinearLayout) rootView, itemFullName, itemHeaderText,
          binding_itemImageGrade, labels, listItem, productWrapperThatHasPadding, separatorHeader,
          servingInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
