/*
 * Binds one row of the store package list: a RelativeLayout root holding the description,
 * moreInfoButton, packageImage, priceLabel, purchaseLabel and title views. inflate creates the row
 * and calls bind. bind resolves the six IDs one after another and stops at the first miss,
 * throwing with that ID. A holder is built only when all six are present, and its fields then hold
 * those views.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding class for the {@code store_package_list_item} layout.
 */
public final class StorePackageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and the other FdctTextView fields are told apart only by ID. A view of the wrong class
   * under one of these IDs fails with ClassCastException rather than the missing-ID message.
   */
  @NonNull
  public final FdctTextView description;

  @NonNull
  public final FdctButton moreInfoButton;

  /**
   * Must be a RemoteImageView; bind requires it to exist but does not set any image.
   */
  @NonNull
  public final RemoteImageView packageImage;

  @NonNull
  public final FdctTextView priceLabel;

  @NonNull
  public final FdctTextView purchaseLabel;

  @NonNull
  public final FdctTextView title;

  private StorePackageListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FdctTextView description, @NonNull FdctButton moreInfoButton,
      @NonNull RemoteImageView packageImage, @NonNull FdctTextView priceLabel,
      @NonNull FdctTextView purchaseLabel, @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.moreInfoButton = moreInfoButton;
    this.packageImage = packageImage;
    this.priceLabel = priceLabel;
    this.purchaseLabel = purchaseLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePackageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View as the row's RelativeLayout root.
    View root = inflater.inflate(R.layout.store_package_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePackageListItemBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // First of six lookups, so a row missing every view reports description.
      id = R.id.description;
      FdctTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.more_info_button;
      FdctButton moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.package_image;
      RemoteImageView packageImage = ViewBindings.findChildViewById(rootView, id);
      if (packageImage == null) {
        break missingId;
      }

      // Reached only when description, more_info_button and package_image were all found.
      id = R.id.price_label;
      FdctTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.purchase_label;
      FdctTextView purchaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLabel == null) {
        break missingId;
      }

      // Checked last; the title ID is reported only when the other five views exist.
      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a RelativeLayout.
      return new StorePackageListItemBinding((RelativeLayout) rootView, description, moreInfoButton,
          packageImage, priceLabel, purchaseLabel, title);
    }
    // Example: with description and more_info_button found but package_image and price_label
    // missing, id holds R.id.package_image and that name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
