/*
 * Sends screen views, events, e-commerce steps and exceptions to Google Analytics through a single
 * Tracker. init must run first to create the Tracker from the token given to the constructor.
 * Before that, mTracker is null, and each log method's catch block absorbs the resulting
 * exception, so the hit is dropped. Every e-commerce method first sets the tracker-wide currency
 * from the options. It then adds one product per option, with quantity 1, and tags the hit with a
 * product action: detail, add, checkout or purchase.
 */
package com.dordalin.android.lib.nutritionapp.analytics.providers;

import com.dordalin.android.lib.common.data.StorePurchaseOption;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.IAnalyticsProvider;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.Locale;

public class GoogleProvider implements IAnalyticsProvider {

	private String mTrackingToken;
	private Tracker mTracker = null;
	
	public GoogleProvider(String trackingToken)
	{
		mTrackingToken = trackingToken;
	}
	
	@Override
	public boolean init(String trackingId, int sessionTimeout) {
		GoogleAnalytics ga = GoogleAnalytics.getInstance(DordalinApp.getApp().getApplication());
		
		// On the test server, hits are dispatched every second, the SDK logs verbosely, and dry
		// run keeps hits from reaching Analytics.
		if (DordalinApp.getApp().getActualApp().isTestServer()) {
			ga.setLocalDispatchPeriod(1);
			ga.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			ga.setDryRun(true);
		}
		
		mTracker = ga.newTracker(mTrackingToken);
		mTracker.setSessionTimeout(sessionTimeout);
		mTracker.enableAdvertisingIdCollection(true);

		return true;
	}
	
    @Override
	public synchronized void activityStart(String screenName, String screenTitle) {
    	try {
	    	updateLastLogTime();
	    	mTracker.setScreenName(screenName);
	    	// The screen name is set on the tracker, so it carries over to later hits until the
	    	// next activityStart.
	    	mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    	} catch (Exception e) {}
	}
	
    @Override
	public synchronized void activityEnd(String activity) {
	}
    
	
	@Override
	public synchronized void logEvent(String eventName, String eventValue, String eventLabel2, Integer eventLabel3) {
		try {
			updateLastLogTime();

			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(eventName).setAction(eventValue);
			// The label and numeric value are optional; the Integer value is unboxed and widened
			// to the long the builder takes.
			if (eventLabel2 != null)
				builder.setLabel(eventLabel2);
			if (eventLabel3 != null)
				builder.setValue(eventLabel3);
			mTracker.send(builder.build());
		} catch (Exception e) {}
	}

	private void setCurrency(StorePurchaseOption option) {
		setCurrency(new StorePurchaseOption[] {option});
	}
	
	/**
	 * An empty array, or options that all lack a currency, set the currency to null.
	 */
	private void setCurrency(StorePurchaseOption[] options) {
		// Use the currency of the first option that has one.
		String currency = null;
		for (StorePurchaseOption option : options) {
			if (option.getPriceResult().getCurrency() != null) {
				currency = option.getPriceResult().getCurrency();
				break;
			}
		}
		
		// "&cu" is the Analytics currency-code parameter; setting it on the tracker makes it apply
		// to every hit sent afterwards.
		mTracker.set("&cu", currency);
	}
	
	private Product createProduct(StorePurchaseOption option, int quantity) {
		// Name and category both use the package name, and the id joins the package and option
		// names: package "pro" with option "monthly" gives "pro-monthly".
		Product p = new Product()
				.setName(option.getPackageName())
				.setCategory(option.getPackageName())
				.setId(String.format("%s-%s", option.getPackageName(), option.getName()))
				.setPrice(option.getPriceResult().getPrice().getPrice())
				.setQuantity(quantity);
		
		return p;
	}
	
	
	@Override
	public void logECommerceImpression(String store, String channel, StorePurchaseOption[] options) {
		try {
			updateLastLogTime();
			setCurrency(options);
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(store).setAction(channel);
	
			for (int i = 0; i < options.length; ++i) {
				builder.addProduct(createProduct(options[i], 1));
			}
			builder.setProductAction(new ProductAction("detail"));
			mTracker.send(builder.build());
		} catch (Exception e) {}
	}

	@Override
	public void logECommerceAddToCart(String store, String channel, StorePurchaseOption option) {
		try {
			updateLastLogTime();
			setCurrency(option);
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(store).setAction(channel);
			builder.addProduct(createProduct(option, 1));
			builder.setProductAction(new ProductAction("add"));
			mTracker.send(builder.build());
		} catch (Exception e) {}
	}

	@Override
	public void logECommerceCheckout(String store, String channel, StorePurchaseOption[] options) {
		try {
			updateLastLogTime();
			setCurrency(options);
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(store).setAction(channel);
			for (int i = 0; i < options.length; ++i) {
				builder.addProduct(createProduct(options[i], 1));
			}
			builder.setProductAction(new ProductAction("checkout"));
			mTracker.send(builder.build());
		} catch (Exception e) {}
	}

	@Override
	public void logECommercePurchase(String store, String channel, StorePurchaseOption purchase, String transactionId) {
		try {
			updateLastLogTime();
			setCurrency(purchase);
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(store).setAction(channel);
			// The label repeats the product id, so purchases can be grouped by option in plain
			// event reports.
			builder.setLabel(String.format("%s-%s", purchase.getPackageName(), purchase.getName()));
			
			builder.addProduct(createProduct(purchase, 1));

			// Revenue is the single product's price, made a double by multiplying by 1.0.
			builder.setProductAction(new ProductAction("purchase").setTransactionId(transactionId).setTransactionRevenue(purchase.getPriceResult().getPrice().getPrice() * 1.0));

			mTracker.send(builder.build());
		} catch (Exception e) {}
	}

	@Override
	public synchronized void onError(String activity, String error, String moreDetails) {
		try {
			// Nulls are written as the word "null", so activity "Main", error "timeout" and no
			// details give "Main:timeout:null"; the English locale keeps the formatting the same
			// on every device.
			mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(String.format(Locale.ENGLISH, "%s:%s:%s",
					activity == null ? "null" : activity, error == null ? "null" : error,
					moreDetails == null ? "null" : moreDetails)).build());
		} catch (Exception e) {}
	}
	
	private void updateLastLogTime() {
	}

}
