/*
 * Binds the fragment_pro_package layout, a ScrollView holding an app icon, a ViewPager with its
 * dots indicator, monthly and yearly plan options, a purchase button and footer links for
 * restoring purchases, privacy policy and terms of service. Each inflate overload inflates the
 * layout and delegates to bind. bind finds the eleven required children one by one beneath the
 * root. If any is missing, it throws with that view's resource name. Callers get back one object
 * whose fields point straight at those views, so they need no further lookups or casts.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.store.PremiumPlanOptionView;
import com.dordalin.android.lib.nutritionapp.ui.view.DotsIndicatorView;

/**
 * Several views used as buttons are held as TextView, so code using moreOptionsButton or
 * restorePurchasesButton sees only TextView methods unless it casts.
 */
public final class FragmentProPackageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TextView moreOptionsButton;

  @NonNull
  public final PremiumPlanOptionView premiumPlanMonthly;

  @NonNull
  public final PremiumPlanOptionView premiumPlanYearly;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final Button purchaseSelectedPlanButton;

  @NonNull
  public final TextView restorePurchasesButton;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final DotsIndicatorView viewPagerDotsIndicator;

  private FragmentProPackageBinding(@NonNull ScrollView rootView, @NonNull ImageView appIcon,
      @NonNull LinearLayout footerContainer, @NonNull TextView moreOptionsButton,
      @NonNull PremiumPlanOptionView premiumPlanMonthly,
      @NonNull PremiumPlanOptionView premiumPlanYearly, @NonNull TextView privacyPolicy,
      @NonNull Button purchaseSelectedPlanButton, @NonNull TextView restorePurchasesButton,
      @NonNull TextView termsOfService, @NonNull ViewPager viewPager,
      @NonNull DotsIndicatorView viewPagerDotsIndicator) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.footerContainer = footerContainer;
    this.moreOptionsButton = moreOptionsButton;
    this.premiumPlanMonthly = premiumPlanMonthly;
    this.premiumPlanYearly = premiumPlanYearly;
    this.privacyPolicy = privacyPolicy;
    this.purchaseSelectedPlanButton = purchaseSelectedPlanButton;
    this.restorePurchasesButton = restorePurchasesButton;
    this.termsOfService = termsOfService;
    this.viewPager = viewPager;
    this.viewPagerDotsIndicator = viewPagerDotsIndicator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView itself, so a fragment can return it directly as its content view.
    return rootView;
  }

  @NonNull
  public static FragmentProPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller owns placing getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout parameters from it
    // without adding the view; the explicit addView does that only when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pro_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProPackageBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the search so that, on failure, the code after the block knows
    // which of the eleven IDs was absent; for example, a missing privacy_policy is reported even
    // if later views are also missing.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.footer_container;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.more_options_button;
      TextView moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.premium_plan_monthly;
      PremiumPlanOptionView premiumPlanMonthly = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlanMonthly == null) {
        break missingId;
      }

      id = R.id.premium_plan_yearly;
      PremiumPlanOptionView premiumPlanYearly = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlanYearly == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.purchase_selected_plan_button;
      Button purchaseSelectedPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSelectedPlanButton == null) {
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

      // The root is cast to ScrollView last; a layout whose root is another type throws
      // ClassCastException here.
      return new FragmentProPackageBinding((ScrollView) rootView, appIcon, footerContainer,
          moreOptionsButton, premiumPlanMonthly, premiumPlanYearly, privacyPolicy,
          purchaseSelectedPlanButton, restorePurchasesButton, termsOfService, viewPager,
          viewPagerDotsIndicator);
    }
    // Reached only by a break, with id still set to the ID that failed; getResourceName yields its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
