/*
 * Runs the pro package store screen: a paged feature showcase, yearly and monthly plan cards, a
 * purchase button and a footer. Prices come in through priceUpdate, either from the host or from
 * replayPrices after the views exist. Each priced option is stored and drawn on its card, or, for
 * a non-consumable, reveals "more options". Taps on a card select the plan and relabel the
 * purchase button for its free trial. Purchases and restores go to the IPackageListener activity.
 * Subclasses reuse setupFooter, replayPrices, purchase and getBillingCycleText.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.PurchaseType;
import com.dordalin.android.lib.common.data.StorePackage;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.common.util.config.RemoteConfig;
import com.dordalin.android.lib.common.util.purchase.PurchaseCenter;
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider;
import com.dordalin.android.lib.databinding.FragmentProPackageBinding;
import com.dordalin.android.lib.databinding.FragmentProPackageFeatureBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.view.DotsIndicatorView;
import com.torverel.ivorysdk.core.Ivory_Java;

/**
 * The pro package: what premium gives, the yearly and monthly plans at the prices billing reports,
 * and a one-time purchase under "more options". Buying and restoring are left to the host
 * activity, which must implement IPackageListener. A plan without a price can't be bought.
 */
public class ProPackageFragment extends DordalinFragment {

    /**
     * Implemented by the host activity; the fragment only forwards taps to it.
     */
    public interface IPackageListener {
        void onPurchase(StorePackage storePackage, StorePurchaseOption option);
        void onRestorePurchases();
    }

    /**
     * Opened by the footer's terms-of-service button.
     */
    static final String TERMS_OF_SERVICE_URL = "https://publisher.example/terms-of-service/";

    /**
     * Null when the host does not implement the interface; every use checks it, so taps then do
     * nothing.
     */
    protected IPackageListener mListener = null;
    private StorePackage mPackage = null;
    private FragmentProPackageBinding mBinding = null;

    /**
     * Set by priceUpdate once billing reports a labelled price; null until then.
     */
    private StorePurchaseOption mYearlyOption = null;
    private StorePurchaseOption mMonthlyOption = null;
    /**
     * The non-consumable option offered through the one-time purchase dialog.
     */
    private StorePurchaseOption mOneTimeOption = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Non-null only when the host implements IPackageListener.
        mListener = (activity instanceof IPackageListener) ? (IPackageListener) activity : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentProPackageBinding.bind(inflateLayout(inflater, container, R.layout.fragment_pro_package));

        setupLogo(mBinding.appIcon);
        setupViewPager(mBinding.viewPager, mBinding.viewPagerDotsIndicator);
        setupFooter(mBinding.getRoot());

        mBinding.premiumPlanYearly.setOnClickListener(v -> selectPlan(true));
        mBinding.premiumPlanMonthly.setOnClickListener(v -> selectPlan(false));
        // The yearly option is bought when the yearly card is selected, else the monthly one,
        // including when neither card was tapped yet.
        mBinding.purchaseSelectedPlanButton.setOnClickListener(v -> purchase(mBinding.premiumPlanYearly.isSelected() ? mYearlyOption : mMonthlyOption));
        mBinding.moreOptionsButton.setOnClickListener(v -> showOneTimePurchaseOption());
        // Hidden until priceUpdate stores a non-consumable option.
        mBinding.moreOptionsButton.setVisibility(View.GONE);

        // Must follow the binding and views, since priceUpdate ignores everything while the
        // binding is null.
        replayPrices();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * Prices that arrived before the views existed.
     */
    protected void replayPrices() {
        // No package yet means nothing to replay; the package is given through setPackage.
        if (getPackage() == null) {
            return;
        }

        for (StorePurchaseOption option : getPackage().getPurchaseOptions()) {
            // Only options with a price result and a supported purchase provider are replayed,
            // through the subclass's priceUpdate where overridden.
            if (option.getPriceResult() != null && PurchaseCenter.isProviderSupported(option.getPurchaseMethod())) {
                priceUpdate(option);
            }
        }
    }

    protected void setupLogo(ImageView logo) {
        // The running app may supply its own logo; without one the logo view is hidden.
        Integer logoDrawable = DordalinApp.getApp().getActualApp().getAppSepcificResources().getLogoDrawable();
        if (logoDrawable != null) {
            logo.setImageResource(logoDrawable);
        } else {
            logo.setVisibility(View.GONE);
        }
    }

    /**
     * One page for each of premium's features, with dots that follow the pages.
     */
    protected void setupViewPager(ViewPager viewPager, DotsIndicatorView dotsIndicator) {
        // The two arrays are paired by index; the page count follows titles, so descriptions must
        // be at least as long.
        final String[] titles = getResources().getStringArray(R.array.store_pro_feature_titles);
        final String[] descriptions = getResources().getStringArray(R.array.store_pro_feature_descriptions);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own root view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated unattached and added by hand, because instantiateItem must
                // add its view to the container itself.
                FragmentProPackageFeatureBinding feature = FragmentProPackageFeatureBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
                feature.title.setText(titles[position]);
                feature.description.setText(descriptions[position]);
                container.addView(feature.getRoot());
                return feature.getRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The dots follow the pager once its adapter is set.
        dotsIndicator.setViewPager(viewPager);
    }

    /**
     * Restore purchases, terms of service and the privacy policy, found in the given root.
     */
    protected void setupFooter(View root) {
        // Restore goes to the host only when it implements IPackageListener.
        root.findViewById(R.id.restore_purchases_button).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRestorePurchases();
            }
        });
        root.findViewById(R.id.terms_of_service).setOnClickListener(v -> Util.openWebsite(v.getContext(), TERMS_OF_SERVICE_URL));
        // The privacy policy opens in the consent helper's web view.
        root.findViewById(R.id.privacy_policy).setOnClickListener(v -> Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView());
    }

    /**
     * A tap on an option not yet priced, or before the package arrived, is dropped.
     */
    protected void purchase(StorePurchaseOption option) {
        // A null option, no listener or no package drops the tap with no message.
        if (option != null && mListener != null && getPackage() != null) {
            mListener.onPurchase(getPackage(), option);
        }
    }

    private void selectPlan(boolean yearly) {
        // The two cards are kept mutually exclusive.
        mBinding.premiumPlanYearly.setSelected(yearly);
        mBinding.premiumPlanMonthly.setSelected(!yearly);
        updatePurchaseButton();
    }

    private void updatePurchaseButton() {
        StorePurchaseOption selected = mBinding.premiumPlanYearly.isSelected() ? mYearlyOption : mMonthlyOption;
        // Stored options always passed hasPriceLabel, so their price is present; with no option
        // selected there is no trial.
        Integer freeTrialDays = (selected != null) ? selected.getPriceResult().getPrice().getFreeTrialDays() : null;

        // For example, a 7-day trial reads as the free-trial text with 7; zero or no trial reads
        // "subscribe now".
        mBinding.purchaseSelectedPlanButton.setText((freeTrialDays != null && freeTrialDays > 0)
                ? getString(R.string.start_days_free_trial, freeTrialDays) : getString(R.string.subscribe_now));
    }

    private void showOneTimePurchaseOption() {
        if (mOneTimeOption == null) {
            return;
        }

        // Captured at tap time, so the dialog buys the option shown even if a later update
        // replaces mOneTimeOption.
        final StorePurchaseOption option = mOneTimeOption;
        OneTimePurchaseOptionDialog dialog = new OneTimePurchaseOptionDialog();
        dialog.setStorePurchaseOption(option);
        dialog.setListener(new OneTimePurchaseOptionDialog.ActionCallback() {
            @Override
            public void purchaseClicked() {
                purchase(option);
            }

            @Override
            public void restoreClicked() {
                if (mListener != null) {
                    mListener.onRestorePurchases();
                }
            }
        });
        // Shown on the child fragment manager, tied to this fragment's lifecycle.
        dialog.show(getChildFragmentManager(), "one-time-purchase");
    }

    /**
     * What a subscription costs and how often it renews, with its free trial first, e.g.
     * "$29.99 per year. Cancel anytime.". Null for an option that doesn't renew yearly, monthly or
     * weekly.
     */
    protected String getBillingCycleText(StorePurchaseOption option) {
        // The label is the formatted price shown to the user; the trial length comes from the same
        // price details.
        String label = option.getPriceResult().getPrice().getLabel();
        Integer days = option.getPriceResult().getPrice().getFreeTrialDays();

        // With a trial, the text leads with the trial; a trial on an option that renews yearly,
        // monthly or weekly by none of these falls through to null.
        if (days != null && days > 0) {
            if (option.isYearlySubscription()) {
                return getString(R.string.free_trial_days_then_yearly, days, label);
            } else if (option.isMonthlySubscription()) {
                return getString(R.string.free_trial_days_then_monthly, days, label);
            } else if (option.isWeeklySubscription()) {
                return getString(R.string.free_trial_days_then_weekly, days, label);
            }
        } else if (option.isYearlySubscription()) {
            return getString(R.string.yearly_price_cancel_anytime, label);
        } else if (option.isMonthlySubscription()) {
            return getString(R.string.monthly_price_cancel_anytime, label);
        } else if (option.isWeeklySubscription()) {
            return getString(R.string.weekly_price_cancel_anytime, label);
        }
        return null;
    }

    /**
     * True only for a successful price check with a non-empty label; null option or result gives
     * false.
     */
    protected static boolean hasPriceLabel(StorePurchaseOption option) {
        IPruchaseMethodProvider.PriceCheckResult result = (option != null) ? option.getPriceResult() : null;
        return result != null && result.isSuccess() && result.getPrice() != null && !TextUtils.isEmpty(result.getPrice().getLabel());
    }

    @Override
    public String getAnalyticsViewLabel() {
        // The package name labels the screen for analytics; null before a package is set.
        return (mPackage != null) ? mPackage.getName() : null;
    }

    public StorePackage getPackage() {
        return mPackage;
    }

    public void setPackage(StorePackage storePackage) {
        mPackage = storePackage;
    }

    /**
     * The yearly and monthly plans are the options with the configured product ids; a
     * non-consumable option is the one-time purchase. Updates without a price are ignored.
     */
    public void priceUpdate(StorePurchaseOption option) {
        // Updates before the views exist are ignored and come back later through replayPrices.
        if (mBinding == null || !hasPriceLabel(option)) {
            return;
        }

        // The configured yearly and monthly SKUs are checked before purchase type, so those SKUs
        // never count as the one-time option.
        if (RemoteConfig.getSubscriptionProductIdYearly().equals(option.getSku())) {
            mYearlyOption = option;
            showPlanPrice(mBinding.premiumPlanYearly, option);
        } else if (RemoteConfig.getSubscriptionProductIdMonthly().equals(option.getSku())) {
            mMonthlyOption = option;
            showPlanPrice(mBinding.premiumPlanMonthly, option);
        } else if (option.getPurchaseType() == PurchaseType.eNonConsumable) {
            mOneTimeOption = option;
            mBinding.moreOptionsButton.setVisibility(View.VISIBLE);
        }
    }

    private void showPlanPrice(PremiumPlanOptionView planView, StorePurchaseOption option) {
        Integer days = option.getPriceResult().getPrice().getFreeTrialDays();
        String text = getBillingCycleText(option);

        // No trial length is shown as zero days.
        planView.setFreeTrialDays(days != null ? days : 0);
        // Where no billing-cycle text applies, the card shows the bare price label.
        planView.setDescription(text != null ? text : option.getPriceResult().getPrice().getLabel());
        // The purchase button is relabelled, since the selected plan's trial may just have become
        // known.
        updatePurchaseButton();
    }
}
