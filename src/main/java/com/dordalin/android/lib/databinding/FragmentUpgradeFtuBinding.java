/*
 * Binds the fragment_upgrade_ftu layout, which, unlike the other layouts here, has its views
 * inflated straight into a parent that the caller supplies. The parent becomes the binding's root.
 * inflate adds the layout's views to that parent and then calls bind on the parent. bind resolves
 * ten children there: an app icon, billing cycle text, a close button, a footer, purchase and
 * restore controls, policy links, and a ViewPager with its dots indicator. A missing child makes
 * bind throw a NullPointerException that names it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.DotsIndicatorView;

/**
 * Typed only as View because the root is whatever container the views were inflated into, not a
 * fixed layout class.
 */
public final class FragmentUpgradeFtuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView billingCycleText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final TextView restorePurchasesButton;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final DotsIndicatorView viewPagerDotsIndicator;

  /**
   * Unlike the other bindings, the root is stored without a cast, so bind accepts any View that
   * contains the ten children.
   */
  private FragmentUpgradeFtuBinding(@NonNull View rootView, @NonNull ImageView appIcon,
      @NonNull TextView billingCycleText, @NonNull ImageView closeButton,
      @NonNull LinearLayout footerContainer, @NonNull TextView privacyPolicy,
      @NonNull Button purchaseButton, @NonNull TextView restorePurchasesButton,
      @NonNull TextView termsOfService, @NonNull ViewPager viewPager,
      @NonNull DotsIndicatorView viewPagerDotsIndicator) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.billingCycleText = billingCycleText;
    this.closeButton = closeButton;
    this.footerContainer = footerContainer;
    this.privacyPolicy = privacyPolicy;
    this.purchaseButton = purchaseButton;
    this.restorePurchasesButton = restorePurchasesButton;
    this.termsOfService = termsOfService;
    this.viewPager = viewPager;
    this.viewPagerDotsIndicator = viewPagerDotsIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout's views must be added to an existing
   * container.
   */
  @NonNull
  public static FragmentUpgradeFtuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a named NullPointerException, because a null parent would leave the
    // inflated views without a container and bind would have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they become children of
    // parent and no separate root view is created.
    inflater.inflate(R.layout.fragment_upgrade_ftu, parent);
    // bind is called on parent itself, so getRoot() returns the caller's container rather than a
    // view the layout created.
    return bind(parent);
  }

  @NonNull
  public static FragmentUpgradeFtuBinding bind(@NonNull View rootView) {
    // id is updated before each of the ten lookups so that a break leaves it naming the first view
    // not found.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.billing_cycle_text;
      TextView billingCycleText = ViewBindings.findChildViewById(rootView, id);
      if (billingCycleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.footer_container;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.restore_purchases_button;
      TextView restorePurchasesButton = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesButton == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_dots_indicator;
      DotsIndicatorView viewPagerDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDotsIndicator == null) {
        break missingId;
      }

      // rootView goes in unchanged; since bind is also used on the caller's parent, no cast to a
      // specific layout type is made.
      return new FragmentUpgradeFtuBinding(rootView, appIcon, billingCycleText, closeButton,
          footerContainer, privacyPolicy, purchaseButton, restorePurchasesButton, termsOfService,
          viewPager, viewPagerDotsIndicator);
    }
    // Reached only by breaking out of the block; getResourceName turns id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
