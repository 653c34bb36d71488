/*
 * Binds the fragment_discount layout, whose views are inflated straight into a parent the caller
 * supplies rather than under a root of their own. inflate requires that parent, adds the layout's
 * views to it, then binds with the parent as root, so getRoot returns the same ViewGroup the
 * caller passed in. bind looks up twenty children by id beneath that root in a fixed order and
 * builds the binding only when all are found. The first missing child is named in a
 * NullPointerException.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class FragmentDiscountBinding implements ViewBinding {
  /**
   * Typed as plain View because bind stores the view it was given without any cast. Through
   * inflate, this is the caller's parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView discountOfferBillingCycleText;

  /**
   * The five feature fields are all LinearLayouts and each one is required. Removing any of them
   * from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout featureBookmarks;

  @NonNull
  public final LinearLayout featureMultiDeviceSync;

  @NonNull
  public final LinearLayout featurePlaylists;

  @NonNull
  public final LinearLayout featureRelaxAndSleep;

  @NonNull
  public final LinearLayout featureSpaceSaver;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TextView premiumFullPrice;

  @NonNull
  public final RelativeLayout premiumFullPriceContainer;

  @NonNull
  public final TextView premiumPlanTitle;

  @NonNull
  public final TextView premiumPrice;

  @NonNull
  public final LinearLayout premiumPriceContainer;

  @NonNull
  public final TextView premiumPriceFirstBillingCycle;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restorePurchasesButton;

  @NonNull
  public final TextView saveBadgeText;

  @NonNull
  public final TextView termsOfService;

  /**
   * upgradeButton is the only Button. restorePurchasesButton is typed as TextView, so only
   * TextView methods are available on it.
   */
  @NonNull
  public final Button upgradeButton;

  @NonNull
  public final TextView upgradeUnlockFullExperienceText;

  /**
   * Private; bind is the only caller and passes the twenty views in field order after checking
   * each one for null.
   */
  private FragmentDiscountBinding(@NonNull View rootView, @NonNull ImageView closeButton,
      @NonNull TextView discountOfferBillingCycleText, @NonNull LinearLayout featureBookmarks,
      @NonNull LinearLayout featureMultiDeviceSync, @NonNull LinearLayout featurePlaylists,
      @NonNull LinearLayout featureRelaxAndSleep, @NonNull LinearLayout featureSpaceSaver,
      @NonNull LinearLayout footerContainer, @NonNull TextView premiumFullPrice,
      @NonNull RelativeLayout premiumFullPriceContainer, @NonNull TextView premiumPlanTitle,
      @NonNull TextView premiumPrice, @NonNull LinearLayout premiumPriceContainer,
      @NonNull TextView premiumPriceFirstBillingCycle, @NonNull TextView privacyPolicy,
      @NonNull TextView restorePurchasesButton, @NonNull TextView saveBadgeText,
      @NonNull TextView termsOfService, @NonNull Button upgradeButton,
      @NonNull TextView upgradeUnlockFullExperienceText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.discountOfferBillingCycleText = discountOfferBillingCycleText;
    this.featureBookmarks = featureBookmarks;
    this.featureMultiDeviceSync = featureMultiDeviceSync;
    this.featurePlaylists = featurePlaylists;
    this.featureRelaxAndSleep = featureRelaxAndSleep;
    this.featureSpaceSaver = featureSpaceSaver;
    this.footerContainer = footerContainer;
    this.premiumFullPrice = premiumFullPrice;
    this.premiumFullPriceContainer = premiumFullPriceContainer;
    this.premiumPlanTitle = premiumPlanTitle;
    this.premiumPrice = premiumPrice;
    this.premiumPriceContainer = premiumPriceContainer;
    this.premiumPriceFirstBillingCycle = premiumPriceFirstBillingCycle;
    this.privacyPolicy = privacyPolicy;
    this.restorePurchasesButton = restorePurchasesButton;
    this.saveBadgeText = saveBadgeText;
    this.termsOfService = termsOfService;
    this.upgradeButton = upgradeButton;
    this.upgradeUnlockFullExperienceText = upgradeUnlockFullExperienceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, there is no inflater-only overload and no attach flag: the views
   * always join the parent.
   */
  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly, so a null parent fails with the message parent before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent. The returned view is ignored, and
    // parent itself becomes the binding root.
    inflater.inflate(R.layout.fragment_discount, parent);
    // Lookups then run over the parent's whole subtree, not only over the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static FragmentDiscountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Twenty lookups run in a fixed order from close_button to
    // upgrade_unlock_full_experience_text. The first null breaks out to the throw, so later ids go
    // unchecked.
    missingId: {
      id = R.id.close_button;
      // Each typed lookup throws ClassCastException, rather than returning null, if the view under
      // that id has an incompatible class.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.discount_offer_billing_cycle_text;
      TextView discountOfferBillingCycleText = ViewBindings.findChildViewById(rootView, id);
      if (discountOfferBillingCycleText == null) {
        break missingId;
      }

      id = R.id.feature_bookmarks;
      LinearLayout featureBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (featureBookmarks == null) {
        break missingId;
      }

      id = R.id.feature_multi_device_sync;
      LinearLayout featureMultiDeviceSync = ViewBindings.findChildViewById(rootView, id);
      if (featureMultiDeviceSync == null) {
        break missingId;
      }

      id = R.id.feature_playlists;
      LinearLayout featurePlaylists = ViewBindings.findChildViewById(rootView, id);
      if (featurePlaylists == null) {
        break missingId;
      }

      id = R.id.feature_relax_and_sleep;
      LinearLayout featureRelaxAndSleep = ViewBindings.findChildViewById(rootView, id);
      if (featureRelaxAndSleep == null) {
        break missingId;
      }

      id = R.id.feature_space_saver;
      LinearLayout featureSpaceSaver = ViewBindings.findChildViewById(rootView, id);
      if (featureSpaceSaver == null) {
        break missingId;
      }

      id = R.id.footer_container;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.premium_full_price;
      TextView premiumFullPrice = ViewBindings.findChildViewById(rootView, id);
      if (premiumFullPrice == null) {
        break missingId;
      }

      id = R.id.premium_full_price_container;
      RelativeLayout premiumFullPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumFullPriceContainer == null) {
        break missingId;
      }

      id = R.id.premium_plan_title;
      TextView premiumPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlanTitle == null) {
        break missingId;
      }

      id = R.id.premium_price;
      TextView premiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (premiumPrice == null) {
        break missingId;
      }

      id = R.id.premium_price_container;
      LinearLayout premiumPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumPriceContainer == null) {
        break missingId;
      }

      id = R.id.premium_price_first_billing_cycle;
      TextView premiumPriceFirstBillingCycle = ViewBindings.findChildViewById(rootView, id);
      if (premiumPriceFirstBillingCycle == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.restore_purchases_button;
      TextView restorePurchasesButton = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesButton == null) {
        break missingId;
      }

      id = R.id.save_badge_text;
      TextView saveBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (saveBadgeText == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.upgrade_unlock_full_experience_text;
      TextView upgradeUnlockFullExperienceText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeUnlockFullExperienceText == null) {
        break missingId;
      }

      // There is no cast on the root here: rootView is stored as the View it was given, so this
      // bind accepts a root of any view type, unlike the other bindings.
      return new FragmentDiscountBinding(rootView, closeButton, discountOfferBillingCycleText,
          featureBookmarks, featureMultiDeviceSync, featurePlaylists, featureRelaxAndSleep,
          featureSpaceSaver, footerContainer, premiumFullPrice, premiumFullPriceContainer,
          premiumPlanTitle, premiumPrice, premiumPriceContainer, premiumPriceFirstBillingCycle,
          privacyPolicy, restorePurchasesButton, saveBadgeText, termsOfService, upgradeButton,
          upgradeUnlockFullExperienceText);
    }
    // Example: if every view through premium_price is found but premium_price_container is absent,
    // id holds R.id.premium_price_container, and getResourceName gives that entry's name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. Callers see the same exception type
    // as for a null parent in inflate, told apart only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
