/*
 * Builds one store row for a purchase option: it inflates a fixed layout into this FrameLayout,
 * fills title, description, promo, buy label and bullet points from the option's display metadata,
 * and decides how the price is shown. The constructor stores the activity, listener, position and
 * option, then calls createView, which binds the child views, wires the buy button and calls
 * populate, which in turn calls showPrice. showPrice picks a state from the option's
 * purchasability, any share prerequisite and its price check result: disabled, loading, failed,
 * free, a computed per-duration price, or the store's own price labels. setPurchaseOption swaps
 * the option and refills the same views, and a buy click logs an analytics event before notifying
 * the listener.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.util.NumberHelper;
import com.dordalin.android.lib.common.util.fdct.FdctSchemaUrl;
import com.dordalin.android.lib.common.util.fdct.FdctShareUrl;
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.TimeZone;

public class StorePurchaseListItemView extends FrameLayout {
    /**
     * Callback the hosting screen implements to start a purchase; it receives the option this row
     * currently shows and the position given to the constructor.
     */
    public interface IPurchaseOptionListener {
        void onBuyClicked(StorePurchaseOption option, int dataIndex);
    }

    private IPurchaseOptionListener mListener;
    private TextView mTitle = null;
    private TextView mDescription = null;

    private TextView mFullPriceDisclosure = null;
    private TextView mPromoLabel = null;
    private TextView mPriceLabel = null;
    private TextView mStrikeThroughPriceLabel = null;
    private TextView mPriceDuration = null;
    private Button mBuyButton = null;
    private ViewGroup mBulletsContainer = null;
    private ProgressBar mLoadingPrice = null;

    private StorePurchaseOption mPurchaseOption;
    private Activity mActivity;
    /**
     * Boxed copy of the constructor's position; it is unboxed when passed to onBuyClicked.
     */
    private Integer mPosition;

    /**
     * All four fields must be assigned before createView, because createView ends in populate,
     * which reads mPurchaseOption at once.
     */
    public StorePurchaseListItemView(Activity activity, IPurchaseOptionListener paramListener, int position, StorePurchaseOption option) {
        super(activity);
        mActivity = activity;
        mListener = paramListener;
        mPosition = position;
        mPurchaseOption = option;

        createView();
    }

    public void createView() {
        // Inflating with attachToRoot true adds the layout under this view and returns this view,
        // so the lookups below search this row's own children.
        ViewGroup layoutView = (ViewGroup) this.mActivity.getLayoutInflater().inflate(R.layout.store_purchase_list_item, this, true);

        mTitle = (TextView) layoutView.findViewById(R.id.title);
        mDescription = (TextView) layoutView.findViewById(R.id.description);
        mFullPriceDisclosure = (TextView) layoutView.findViewById(R.id.full_price_disclosure);
        mPromoLabel = (TextView) layoutView.findViewById(R.id.promo_label);
        mPriceLabel = (TextView) layoutView.findViewById(R.id.price_label);
        mStrikeThroughPriceLabel = (TextView) layoutView.findViewById(R.id.strike_through_price_label);
        // OR-ing the flag keeps the label's existing paint flags while adding the strike-through
        // line.
        mStrikeThroughPriceLabel.setPaintFlags(mStrikeThroughPriceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceDuration = (TextView) layoutView.findViewById(R.id.price_per_duration);
        mBuyButton = (Button) layoutView.findViewById(R.id.buy_button);
        mBulletsContainer = (ViewGroup) layoutView.findViewById(R.id.bullets_container);
        mLoadingPrice = (ProgressBar) layoutView.findViewById(R.id.loading_price);
        setupUIListeners();
        populate();
    }

    /**
     * Called once from createView and again on every setPurchaseOption, so each step overwrites or
     * clears what an earlier option left behind.
     */
    private void populate() {
        mTitle.setText(mPurchaseOption.getTitle());

        String description = mPurchaseOption.getDescription();
        if (description == null) {
            description = "";
        }
        mDescription.setText(description);

        ValueList displayMetadata = mPurchaseOption.getDisplayMetadata();
        // A missing "promo" key hides the label entirely instead of leaving an empty gap.
        String promoText = displayMetadata.getValue("promo");
        if (promoText == null) {
            mPromoLabel.setVisibility(View.GONE);
        } else {
            mPromoLabel.setText(promoText);
            mPromoLabel.setVisibility(View.VISIBLE);
        }

        String buyText = displayMetadata.getValue("buy-label");
        // With no "buy-label" metadata the button falls back to the app's standard buy string.
        if (buyText == null) {
            buyText = getContext().getString(R.string.store_buy_button);
        }
        mBuyButton.setText(buyText);

        showPrice();

        //bullets
        mBulletsContainer.removeAllViews();
        // The "bullet-points" entry is a compound value whose children each carry a "text" value;
        // removeAllViews above stops repopulation from adding the bullets a second time.
        KeyValuePair bulletsMd = displayMetadata.getCompoundValue("bullet-points");
        if (bulletsMd == null) {
            mBulletsContainer.setVisibility(View.GONE);
        } else {
            mBulletsContainer.setVisibility(View.VISIBLE);
            for (KeyValuePair bulletMd : bulletsMd.getCompoundValues()) {
                String bulletText = bulletMd.getValue("text");
                // Inflated with attachToRoot false so the view can be added explicitly on the next
                // lines, one row per bullet in metadata order.
                View bulletView = this.mActivity.getLayoutInflater().inflate(R.layout.store_purchase_bullet, mBulletsContainer, false);
                TextView bulletTextView = (TextView) bulletView.findViewById(R.id.bullet_text);
                bulletTextView.setText(bulletText);
                mBulletsContainer.addView(bulletView);
            }
        }
    }

    /**
     * Resets the price views first, then leaves through exactly one branch, so a row reused for
     * another option never keeps an old strike-through price or disclosure.
     */
    private void showPrice() {
        String prerequisiteUrl = mPurchaseOption.getPrerequisiteUrl();

        boolean requiresShare = false;
        if (prerequisiteUrl != null) {
            // An option that is not purchasable on its own can still show a price when its
            // prerequisite URL parses to a share URL.
            FdctSchemaUrl checkUrl = FdctSchemaUrl.Parse(prerequisiteUrl);
            if (checkUrl != null && checkUrl instanceof FdctShareUrl) {
                requiresShare = true;
            }
        }

        mStrikeThroughPriceLabel.setText("");
        mStrikeThroughPriceLabel.setVisibility(View.GONE);
        mPriceLabel.setText("");
        mFullPriceDisclosure.setVisibility(View.GONE);

        // The package's purchasability always wins; the option's own flag is waived only for a
        // share prerequisite.
        if (!mPurchaseOption.getPackage().getPurchasable() || (!mPurchaseOption.getPurchasable() && !requiresShare)) {
            mLoadingPrice.setVisibility(View.GONE);
            mPriceDuration.setVisibility(View.GONE);
            mBuyButton.setEnabled(false);
            return;
        }

        IPruchaseMethodProvider.PriceCheckResult priceResult = mPurchaseOption.getPriceResult();
        // No price result yet means the lookup is pending, so a spinner shows and buying stays
        // disabled until populate runs again with a result.
        if (priceResult == null) {
            mLoadingPrice.setVisibility(View.VISIBLE);
            mPriceDuration.setVisibility(View.GONE);
            mBuyButton.setEnabled(false);
        } else if (!priceResult.isSuccess()) {
            this.mLoadingPrice.setVisibility(View.GONE);
            mPriceLabel.setText(getContext().getString(R.string.store_price_label_fail));
            mPriceDuration.setVisibility(View.GONE);
            mBuyButton.setEnabled(false);
        } else {
            this.mLoadingPrice.setVisibility(View.GONE);
            mBuyButton.setEnabled(true);

            IPruchaseMethodProvider.PriceCheckResult.PriceDetails introductoryPrice = priceResult.getIntroductoryPrice();
            IPruchaseMethodProvider.PriceCheckResult.PriceDetails price = priceResult.getPrice();

            // A zero price shows the free label and skips every per-duration and disclosure step.
            if (price.getPrice() == 0) {
                mPriceLabel.setText(getContext().getString(R.string.purchase_price_free));
                mPriceDuration.setVisibility(View.GONE);
                return;
            }

            //need to compute price per duration
            if (mPurchaseOption.getPriceDuration() != StorePurchaseOption.PriceDuration.eUnknown && mPurchaseOption.getEstimatedDurationSeconds() != null) {
                mPriceDuration.setVisibility(View.VISIBLE);
                Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                endCalendar.add(Calendar.SECOND, mPurchaseOption.getEstimatedDurationSeconds());
                Calendar currCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

                String durationStr = "";
                int offsetVal = 1;
                // These defaults are replaced by every listed case; each case sets the calendar
                // field and step that make up one display unit.
                int offsetField = Calendar.DAY_OF_MONTH;
                switch (mPurchaseOption.getPriceDuration()) {
                    case eYear:
                        durationStr = getContext().getString(R.string.store_price_duration_year);
                        offsetField = Calendar.YEAR;
                        break;
                    case eQuarter:
                        durationStr = getContext().getString(R.string.store_price_duration_quarter);
                        offsetField = Calendar.MONTH;
                        offsetVal = 3;
                        break;
                    case eMonth:
                        durationStr = getContext().getString(R.string.store_price_duration_month);
                        offsetField = Calendar.MONTH;
                        break;
                    case eWeek:
                        durationStr = getContext().getString(R.string.store_price_duration_week);
                        offsetField = Calendar.DAY_OF_MONTH;
                        offsetVal = 7;
                        break;
                    case eDay:
                        durationStr = getContext().getString(R.string.store_price_duration_day);
                        offsetField = Calendar.DAY_OF_MONTH;
                        offsetVal = 1;
                        break;
                    case eHour:
                        durationStr = getContext().getString(R.string.store_price_duration_hour);
                        offsetField = Calendar.HOUR;
                        offsetVal = 1;
                        break;
                    default:
                        // eUnknown cannot reach here because the check above excludes it, so only
                        // an unlisted duration value throws.
                        throw new RuntimeException(String.format("unsupported duration: %s", mPurchaseOption.getPriceDuration().getText()));
                }
                mPriceDuration.setText(getContext().getString(R.string.store_price_duration_template, durationStr));

                // Counts how many display units fit in the estimated duration by stepping from now
                // until reaching the end, so a partial unit counts as a whole one. For example, 14
                // days shown per week steps twice and gives 2; both calendars are in GMT so they
                // step alike.
                int numPeriods = 0;
                while (currCalendar.before(endCalendar)) {
                    currCalendar.add(offsetField, offsetVal);
                    numPeriods += 1;
                }

                //compute price per duration
                Currency currencyObj = Currency.getInstance(priceResult.getCurrency());
                // The currency's default fraction digits go in as the second and third formatter
                // arguments, so amounts are shown with as many decimals as the currency normally
                // uses.
                NumberFormat numberFormatter = NumberHelper.getFormatter(1, currencyObj.getDefaultFractionDigits(), currencyObj.getDefaultFractionDigits());
                // The full price is split evenly over the counted units; a price of 70 over 7 days
                // shown per day gives 10 per day.
                String fullPerDuration = numberFormatter.format(price.getPrice() / numPeriods);
                if (introductoryPrice != null) {
                    NumberFormat introNumberFormatter = NumberHelper.getFormatter(1, currencyObj.getDefaultFractionDigits(), currencyObj.getDefaultFractionDigits());
                    String introPerDuration = introNumberFormatter.format(introductoryPrice.getPrice() / numPeriods);
                    // With an introductory price the regular per-unit amount is struck through and
                    // the introductory per-unit amount becomes the main label.
                    mStrikeThroughPriceLabel.setVisibility(View.VISIBLE);
                    mStrikeThroughPriceLabel.setText(getContext().getString(R.string.store_price_per_duration_template, fullPerDuration, currencyObj.getSymbol()));
                    mPriceLabel.setText(getContext().getString(R.string.store_price_per_duration_template, introPerDuration, currencyObj.getSymbol()));
                } else {
                    mPriceLabel.setText(getContext().getString(R.string.store_price_per_duration_template, fullPerDuration, currencyObj.getSymbol()));
                }

                // Without a billing period there is no disclosure wording to build, so the
                // per-unit price stands alone.
                String period = price.getPeriod();
                if (period == null) {
                    return;
                }

                // An introductory price alone is enough to require the disclosure, whatever the
                // period.
                boolean fullPriceInfo = (introductoryPrice != null);
                String durationTerm = null;
                int quantityResId = 0;
                // The period is an ISO 8601 duration such as P1M, upper-cased so case does not
                // matter. The full-price disclosure appears when there is an introductory price,
                // or when the billing period differs from the unit shown per duration. For P1Y and
                // P1M that happens only when the displayed unit differs. Any other period shows
                // no disclosure, as there is no duration wording for it.
                switch (period.toUpperCase()) {
                    case "P6M":
                        durationTerm = getContext().getString(R.string.store_price_duration_half_year);
                        quantityResId = R.plurals.duration_half_year;
                        fullPriceInfo = true;
                        break;
                    case "P1Y":
                        durationTerm = getContext().getString(R.string.store_price_duration_year);
                        quantityResId = R.plurals.duration_year;
                        if (mPurchaseOption.getPriceDuration() != StorePurchaseOption.PriceDuration.eYear) {
                            fullPriceInfo = true;
                        }
                        break;
                    case "P3M":
                        durationTerm = getContext().getString(R.string.store_price_duration_quarter);
                        quantityResId = R.plurals.duration_quarter;
                        fullPriceInfo = true;
                        break;
                    case "P1M":
                        durationTerm = getContext().getString(R.string.store_price_duration_month);
                        quantityResId = R.plurals.duration_month;
                        if (mPurchaseOption.getPriceDuration() != StorePurchaseOption.PriceDuration.eMonth) {
                            fullPriceInfo = true;
                        }
                        break;
                    case "P1W":
                        durationTerm = getContext().getString(R.string.store_price_duration_week);
                        quantityResId = R.plurals.duration_weeks;
                        fullPriceInfo = true;
                        break;
                    default:
                }

                // A zero resource id means the period matched no case, which suppresses the
                // disclosure even when fullPriceInfo is true.
                if (fullPriceInfo && quantityResId != 0) {
                    this.mFullPriceDisclosure.setVisibility(View.VISIBLE);
                    if (introductoryPrice != null) {
                        // The introductory cycle count both picks the plural form and fills it, so
                        // the text states how many periods the introductory price lasts before the
                        // full price applies.
                        mFullPriceDisclosure.setText(getContext().getString(R.string.store_price_full_introductory,
                                introductoryPrice.getLabel(), getContext().getResources().getQuantityString(quantityResId, introductoryPrice.getCycles(), introductoryPrice.getCycles()), price.getLabel(), durationTerm));
                    } else {
                        mFullPriceDisclosure.setText(getContext().getString(R.string.store_price_full, price.getLabel(), durationTerm));
                    }
                }
            } else {
                // Store-formatted labels are used directly here, with the same struck-through
                // regular price when an introductory price exists.
                if (introductoryPrice != null) {
                    mStrikeThroughPriceLabel.setVisibility(View.VISIBLE);
                    mStrikeThroughPriceLabel.setText(price.getLabel());
                    mPriceLabel.setText(introductoryPrice.getLabel());
                } else {
                    mPriceLabel.setText(price.getLabel());
                }
                mPriceDuration.setVisibility(View.GONE);
            }
        }
    }

    private void setupUIListeners() {
        this.mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // The analytics event is logged before the listener runs, so it is recorded even
                // if the listener starts a purchase flow that leaves the screen.
                AnalyticsHelper.logECommerceAddToCart(mPurchaseOption);
                // Passes the current option, which may have been replaced by setPurchaseOption
                // since construction, along with the original position.
                StorePurchaseListItemView.this.mListener.onBuyClicked(StorePurchaseListItemView.this.mPurchaseOption, StorePurchaseListItemView.this.mPosition);
            }
        });
    }

    public StorePurchaseOption getPurchaseOption() {
        return this.mPurchaseOption;
    }

    /**
     * Replaces the shown option and refills every view; the position and listener stay as given to
     * the constructor.
     */
    public void setPurchaseOption(StorePurchaseOption paramStorePurchaseOption) {
        this.mPurchaseOption = paramStorePurchaseOption;
        populate();
    }
}
