/*
 * Binds the store_purchase_list_item layout, a RelativeLayout root with eleven required children.
 * These are six FdctTextView labels, a plain TextView disclosure, a ProgressBar, an FdctButton, a
 * LinearLayout for bullets and a nested RelativeLayout container. inflate creates the tree and
 * passes its root to bind. bind looks up each child in a fixed order and constructs the holder
 * only when all eleven are found. Fields are final and assigned once in the private constructor.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class StorePurchaseListItemBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RelativeLayout. bind casts rootView, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bulletsContainer;

  @NonNull
  public final FdctButton buyButton;

  @NonNull
  public final FdctTextView description;

  /**
   * Unlike the other labels, this is a plain TextView. findChildViewById is generic and the cast
   * happens at assignment in bind, so a view of an unrelated class under this id throws
   * ClassCastException there.
   */
  @NonNull
  public final TextView fullPriceDisclosure;

  @NonNull
  public final ProgressBar loadingPrice;

  @NonNull
  public final FdctTextView priceLabel;

  @NonNull
  public final FdctTextView pricePerDuration;

  @NonNull
  public final FdctTextView promoLabel;

  @NonNull
  public final RelativeLayout rightSideContainer;

  @NonNull
  public final FdctTextView strikeThroughPriceLabel;

  @NonNull
  public final FdctTextView title;

  private StorePurchaseListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bulletsContainer, @NonNull FdctButton buyButton,
      @NonNull FdctTextView description, @NonNull TextView fullPriceDisclosure,
      @NonNull ProgressBar loadingPrice, @NonNull FdctTextView priceLabel,
      @NonNull FdctTextView pricePerDuration, @NonNull FdctTextView promoLabel,
      @NonNull RelativeLayout rightSideContainer, @NonNull FdctTextView strikeThroughPriceLabel,
      @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.bulletsContainer = bulletsContainer;
    this.buyButton = buyButton;
    this.description = description;
    this.fullPriceDisclosure = fullPriceDisclosure;
    this.loadingPrice = loadingPrice;
    this.priceLabel = priceLabel;
    this.pricePerDuration = pricePerDuration;
    this.promoLabel = promoLabel;
    this.rightSideContainer = rightSideContainer;
    this.strikeThroughPriceLabel = strikeThroughPriceLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePurchaseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePurchaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the parent here only supplies layout params. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.store_purchase_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePurchaseListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is kept outside the labeled block so a break leaves it at the first missing child. If,
    // say, both price_label and title are absent, only price_label is reported, because it is
    // checked first.
    missingId: {
      id = R.id.bullets_container;
      LinearLayout bulletsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bulletsContainer == null) {
        break missingId;
      }

      id = R.id.buy_button;
      FdctButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.description;
      FdctTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.full_price_disclosure;
      TextView fullPriceDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (fullPriceDisclosure == null) {
        break missingId;
      }

      id = R.id.loading_price;
      ProgressBar loadingPrice = ViewBindings.findChildViewById(rootView, id);
      if (loadingPrice == null) {
        break missingId;
      }

      id = R.id.price_label;
      FdctTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.price_per_duration;
      FdctTextView pricePerDuration = ViewBindings.findChildViewById(rootView, id);
      if (pricePerDuration == null) {
        break missingId;
      }

      id = R.id.promo_label;
      FdctTextView promoLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoLabel == null) {
        break missingId;
      }

      id = R.id.right_side_container;
      // Lookups search all views below rootView at any depth, so a view nested inside another
      // bound container is still found from rootView.
      RelativeLayout rightSideContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightSideContainer == null) {
        break missingId;
      }

      id = R.id.strike_through_price_label;
      FdctTextView strikeThroughPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughPriceLabel == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. Arguments follow the constructor's
      // parameter order, which matches the alphabetical order of the lookups.
      return new StorePurchaseListItemBinding((RelativeLayout) rootView, bulletsContainer,
          buyButton, description, fullPriceDisclosure, loadingPrice, priceLabel, pricePerDuration,
          promoLabel, rightSideContainer, strikeThroughPriceLabel, title);
    }
    // The id left by the break is resolved to its resource name so the message shows which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
