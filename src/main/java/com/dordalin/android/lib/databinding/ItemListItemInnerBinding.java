/*
 * Caches typed references to the views of the item_list_item_inner layout. Both inflate methods
 * create the layout detached, optionally add it to a parent, and end in bind. bind looks up eight
 * child views by id in declaration order and throws a NullPointerException naming the first one
 * that is absent. The field itemContainer is not looked up at all: it is the root view itself, so
 * it and getRoot return the same object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.ProductImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#item_list_item_inner}.
 */
public final class ItemListItemInnerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final CheckBox actionIndication;

  public final FdctTextView firstLine;

  /**
   * Same reference as rootView. bind assigns it by casting the root, not by searching for an id.
   */
  public final RelativeLayout itemContainer;

  public final FrameLayout itemImage;

  public final RemoteImageView itemRemoteImage;

  public final FrameLayout prodImageAndGrade;

  public final ImageView productGrade;

  public final ProductImageView productImage;

  public final FdctTextView secondLine;

  /**
   * Private, so only bind creates instances, and it does so after every looked-up view has passed
   * its null check.
   */
  private ItemListItemInnerBinding(RelativeLayout rootView, CheckBox actionIndication,
      FdctTextView firstLine, RelativeLayout itemContainer, FrameLayout itemImage,
      RemoteImageView itemRemoteImage, FrameLayout prodImageAndGrade, ImageView productGrade,
      ProductImageView productImage, FdctTextView secondLine) {
    this.rootView = rootView;
    this.actionIndication = actionIndication;
    this.firstLine = firstLine;
    this.itemContainer = itemContainer;
    this.itemImage = itemImage;
    this.itemRemoteImage = itemRemoteImage;
    this.prodImageAndGrade = prodImageAndGrade;
    this.productGrade = productGrade;
    this.productImage = productImage;
    this.secondLine = secondLine;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemListItemInnerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so bind is handed the layout root rather than the parent. When
   * attachToParent is true, parent must not be null.
   */
  public static ItemListItemInnerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_item_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if action_indication is found but first_line is not, the break leaves id at
   * R.id.first_line, and that name appears in the exception.
   */
  public static ItemListItemInnerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.action_indication;
      CheckBox actionIndication = ViewBindings.findChildViewById(rootView, id);
      if (actionIndication == null) {
        break missingId;
      }

      id = R.id.first_line;
      FdctTextView firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself serves as this view. The cast throws
      // ClassCastException if the root is not a RelativeLayout, and it runs only after
      // action_indication and first_line have been found.
      RelativeLayout itemContainer = (RelativeLayout) rootView;

      id = R.id.item_image;
      FrameLayout itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_remote_image;
      RemoteImageView itemRemoteImage = ViewBindings.findChildViewById(rootView, id);
      if (itemRemoteImage == null) {
        break missingId;
      }

      id = R.id.prod_image_and_grade;
      FrameLayout prodImageAndGrade = ViewBindings.findChildViewById(rootView, id);
      if (prodImageAndGrade == null) {
        break missingId;
      }

      id = R.id.product_grade;
      ImageView productGrade = ViewBindings.findChildViewById(rootView, id);
      if (productGrade == null) {
        break missingId;
      }

      id = R.id.product_image;
      ProductImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.second_line;
      FdctTextView secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      // The root is cast a second time for the root field; both casts yield the same reference as
      // itemContainer.
      return new ItemListItemInnerBinding((RelativeLayout) rootView, actionIndication, firstLine,
          itemContainer, itemImage, itemRemoteImage, prodImageAndGrade, productGrade, productImage,
          secondLine);
    }
    // Reached only through a break; id names the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
