/*
 * Shows a single discount offer on the pro package screen, reusing the base class's footer, replay
 * and purchase handling. Price updates pick out two options: the engine's upgrade product and the
 * standard yearly subscription. Either one arriving redraws the prices. The discount price shows
 * once its option is known. The struck-through standard price and save badge are added when the
 * standard option is also known and costs more.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.util.config.RemoteConfig;
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider.PriceCheckResult.PriceDetails;
import com.dordalin.android.lib.databinding.FragmentDiscountBinding;
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper;

/**
 * The discount offer that the subscriptions engine picked: its product's price beside the
 * standard yearly price, struck through, and what is saved. Only that product can be bought here.
 */
public class DiscountFragment extends ProPackageFragment {

    private FragmentDiscountBinding mBinding = null;

    /**
     * The engine's upgrade product; the upgrade button buys this option only.
     */
    private StorePurchaseOption mDiscountOption = null;
    /**
     * The configured yearly subscription, used only as the price to compare against.
     */
    private StorePurchaseOption mStandardOption = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentDiscountBinding.bind(inflateLayout(inflater, container, R.layout.fragment_discount));

        // Close acts like the back button.
        mBinding.closeButton.setOnClickListener(v -> requireActivity().onBackPressed());
        // Before the discount is priced this is null, and the base purchase drops the tap.
        mBinding.upgradeButton.setOnClickListener(v -> purchase(mDiscountOption));
        mBinding.premiumFullPrice.setPaintFlags(mBinding.premiumFullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setupFooter(mBinding.getRoot());

        // Feeds prices that were already known through priceUpdate, because updates before the
        // binding existed were ignored.
        replayPrices();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // With the binding gone, later price updates return early.
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void priceUpdate(StorePurchaseOption option) {
        if (mBinding == null || !hasPriceLabel(option)) {
            return;
        }

        // The discount check comes first, so a SKU that is both the upgrade and the yearly product
        // counts as the discount.
        if (option.getSku() != null && option.getSku().equals(SubscriptionsEngineHelper.getUpgradePlanProductId())) {
            mDiscountOption = option;
        } else if (RemoteConfig.getSubscriptionProductIdYearly().equals(option.getSku())) {
            mStandardOption = option;
        } else {
            return;
        }

        showPrices();
    }

    /**
     * The discount's introductory price, if it has one, else its own price; the saving is measured
     * against the standard yearly price, e.g. $14.99 against $29.99 saves 50%.
     */
    private void showPrices() {
        // Nothing shows until the discount option is known; the standard option may arrive before
        // or after it, and each arrival redraws.
        if (mDiscountOption == null) {
            return;
        }

        PriceDetails price = mDiscountOption.getPriceResult().getIntroductoryPrice() != null
                ? mDiscountOption.getPriceResult().getIntroductoryPrice() : mDiscountOption.getPriceResult().getPrice();
        mBinding.premiumPrice.setText(price.getLabel());
        mBinding.discountOfferBillingCycleText.setText(getBillingCycleText(mDiscountOption));
        mBinding.premiumPriceContainer.setVisibility(View.VISIBLE);

        PriceDetails standard = (mStandardOption != null) ? mStandardOption.getPriceResult().getPrice() : null;
        // The full price and badge appear only when both prices are known and the standard is
        // higher; equal prices show no saving.
        if (standard != null && standard.getPrice() != null && price.getPrice() != null && standard.getPrice() > price.getPrice()) {
            mBinding.premiumFullPrice.setText(standard.getLabel());
            mBinding.saveBadgeText.setText(getString(R.string.store_discount_save_percent, (int) Math.round(100 * (1 - price.getPrice() / standard.getPrice()))));
            mBinding.premiumFullPriceContainer.setVisibility(View.VISIBLE);
        }
    }
}
