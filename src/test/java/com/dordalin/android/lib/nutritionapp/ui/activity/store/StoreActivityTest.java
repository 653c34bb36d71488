/*
 * Drives the store screen through AppHost as a user would. Each test seeds
 * MM_BillingManager.Testing with the products from billingSells and, where needed, the next
 * purchase's result and receipt. It then opens the store as a returning user with store(), taps,
 * waits with idle, and reads the dialog's message and AppConfig.getShowStorePrompts, which the
 * tests expect to turn false after a purchase or restore succeeds. Billing seeds are process-wide
 * statics, so every test seeds them before the store opens, and AppHost.close clears them through
 * MM_BillingManager.Testing.reset.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.marketing.MarketingPromoStoreWrapperActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;
import com.torverel.billing.MM_BillingManager;
import com.torverel.ivorysdk.core.Ivory_Java;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store opened from the side menu: its plans at the prices billing reports, buying one,
 * restoring what billing says is owned, the one-time purchase and mailing support; and a marketing
 * promo that sells through the store. Without the
 * billing seam set, billing is unavailable, as it is here.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

	@Test
	public void thePlansShowThePricesBillingReports() {
		billingSells();
		try (AppHost host = store(AppHost.start())) {
			// The text joins the formatted price "$29.99" and the period P1Y seeded for
			// pro_yearly; premium_plan_yearly is the screen's view id, not the product id.
			assertEquals("$29.99 per year. Cancel anytime.", planDescription(host, "premium_plan_yearly"));
			assertEquals("$4.99 per month. Cancel anytime.", planDescription(host, "premium_plan_monthly"));
		}
	}

	@Test
	public void withoutBillingTheStoreSaysSoAndNothingIsBought() {
		try (AppHost host = store(AppHost.start())) {
			// With no products seeded, the store opens on this error dialog.
			assertEquals("The prices could not be loaded. Please try again later.", text(host, "dialog_message"));

			// The dialog is dismissed first; the plan and purchase taps then have nothing to sell.
			host.tap("cancel_button").tap("premium_plan_monthly").tap("purchase_selected_plan_button").idle(1000);
			assertFalse(host.screenText().contains("Purchasing"));
			assertTrue(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
		}
	}

	@Test
	public void aChosenPlanIsBoughtAcknowledgedAndMakesTheUserPro() {
		billingSells();
		try (AppHost host = store(AppHost.start())) {
			// The receipt comes from the server, so the server can confirm the purchase before the
			// app acknowledges it.
			nextPurchase(host, "pro_monthly", "monthly-token");
			host.tap("premium_plan_monthly").tap("purchase_selected_plan_button").idle(1000);

			assertEquals("Your purchase is complete.", text(host, "dialog_message"));
			// Exactly the one token was acknowledged with billing.
			assertEquals(Collections.singletonList("monthly-token"), MM_BillingManager.Testing.getAcknowledged());
			assertFalse(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
		}
	}

	@Test
	public void aPurchaseBillingRefusesLeavesTheUserUnpaid() {
		billingSells();
		try (AppHost host = store(AppHost.start())) {
			// Only a result code is queued here; no purchase object goes with the refusal.
			MM_BillingManager.Testing.setNextPurchaseResult(BillingResponseCode.BILLING_UNAVAILABLE);
			host.tap("purchase_selected_plan_button").idle(1000);

			assertEquals("The purchase was not completed. You were not charged.", text(host, "dialog_message"));
			assertTrue(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
		}
	}

	@Test
	public void whatBillingSaysIsOwnedIsRestored() {
		billingSells();
		AppHost host = AppHost.start();
		try {
			// The owned purchase is put in billing's list before the store opens, so restore finds
			// it; its receipt comes from the server so the server can confirm it.
			MM_BillingManager.Testing.getPurchases().add(purchase(host, "pro_yearly", "owned-token"));
			store(host).tap("restore_purchases_button").idle(1000);

			assertEquals("Your purchases were restored.", text(host, "dialog_message"));
			assertFalse(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
		} finally {
			host.close();
		}
	}

	@Test
	public void withoutBillingNothingCanBeRestored() {
		try (AppHost host = store(AppHost.start())) {
			// The price error dialog is dismissed before restore is tapped.
			host.tap("cancel_button").tap("restore_purchases_button").idle(1000);

			assertEquals("Your purchases could not be restored. Please try again later.", text(host, "dialog_message"));
		}
	}

	@Test
	public void theOneTimePurchaseIsOfferedUnderMoreOptions() {
		billingSells();
		try (AppHost host = store(AppHost.start())) {
			nextPurchase(host, "pro_lifetime", "lifetime-token");
			// The label, checked after more_options_button is tapped, joins a title and
			// pro_lifetime's formatted price, split by a line break.
			host.tap("more_options_button").idle(300);
			assertEquals("One-time purchase\n$59.99", text(host, "purchase_button"));

			host.tap("purchase_button").idle(1000);
			assertEquals("Your purchase is complete.", text(host, "dialog_message"));
			assertFalse(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
		}
	}

	@Test
	public void supportIsMailedWhenTheServerCannotConfirmAPurchase() throws Exception {
		billingSells();
		try (AppHost host = store(AppHost.start())) {
			MM_BillingManager.Testing.setNextPurchaseResult(BillingResponseCode.OK);
			// This receipt is built by hand instead of by the server's billingReceipt, so it is
			// not one the server issued and cannot be confirmed.
			MM_BillingManager.Testing.setNextPurchase(new Purchase("{\"productId\":\"pro_yearly\",\"purchaseToken\":\"forged\",\"purchaseState\":0}", "signature"));
			host.tap("purchase_selected_plan_button").idle(1000);
			assertEquals("The purchase could not be completed.", text(host, "dialog_message"));
			assertTrue(MM_BillingManager.Testing.getAcknowledged().isEmpty());

			// cancel_button on the error dialog starts a mail chooser; no app activity handles
			// ACTION_CHOOSER, so AppHost records it as the intent that went outside.
			host.tap("cancel_button");
			assertEquals(Intent.ACTION_CHOOSER, host.outside().getAction());
			Intent mail = host.outside().getParcelableExtra(Intent.EXTRA_INTENT);
			// The wrapped mail intent is addressed to the support address from the app's
			// resources.
			assertEquals(host.app().getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just made a purchase"));
		}
	}

	@Test
	public void aMarketingPromoSellsItsProductThroughTheStore() {
		billingSells();
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "pat@example.com", "secret1")) {
			// The in-app message's promoProduct is pro_yearly, whose seeded price the promo screen
			// then shows.
			assertTrue(Ivory_Java.Instance.InAppMessages.Display("{\"name\":\"Maple Media Marketing Promo\",\"id\":\"p1\","
					+ "\"title\":{\"text\":\"Go Pro\"},\"promoProduct\":{\"productId\":\"pro_yearly\"},\"promoButton\":{\"text\":\"Buy\"}}", "promo"));
			// settle follows the activity the message opened, and idle lets its delayed work run.
			host.settle().idle(500);
			assertEquals(MarketingPromoStoreWrapperActivity.class, host.current().getClass());
			assertEquals("$29.99/year", text(host, "promo_price_text"));

			nextPurchase(host, "pro_yearly", "promo-token");
			// The purchase is queued once the promo is showing, and the buy button's purchase uses
			// it.
			host.tap("promo_button").idle(1500);
			assertEquals("Your purchase is complete.", text(host, "dialog_message"));
			assertFalse(DordalinApp.getApp().getAppConfig().getShowStorePrompts());
		}
	}

	/** A returning user who opened the store from the side menu. */
	private static AppHost store(AppHost host) {
		// Signs in, opens the store through the side menu's premium item and checks that the store
		// is on top, so later taps reach it.
		StartSteps.returningUser(host, "pat@example.com", "secret1");
		host.menu("main_side_menu_premium").idle(500);
		assertEquals(StoreActivity.class, host.current().getClass());
		return host;
	}

	/** Billing sells the yearly and monthly plans and the one-time purchase. */
	private static void billingSells() {
		// The micros are the price times 1,000,000; for example, $29.99 gives 29990000.
		// Subscriptions use type subs with a billing period, and the one-time product uses inapp
		// with none.
		MM_BillingManager.Testing.setProducts(Arrays.asList(
				product("pro_yearly", "subs", "$29.99", 29990000, "P1Y"),
				product("pro_monthly", "subs", "$4.99", 4990000, "P1M"),
				product("pro_lifetime", "inapp", "$59.99", 59990000, null)));
	}

	private static ProductDetails product(String sku, String type, String price, long micros, String period) {
		// The pricing JSON is left unclosed so that a subscription phase can add billingPeriod and
		// recurrenceMode before closing it; a one-time offer closes it at once.
		String phase = "{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\"";
		String offers = period == null ? "\"oneTimePurchaseOfferDetails\":" + phase + "}"
				: "\"subscriptionOfferDetails\":[{\"basePlanId\":\"base\",\"offerIdToken\":\"offer\",\"pricingPhases\":[" + phase
						+ ",\"billingPeriod\":\"" + period + "\",\"recurrenceMode\":1}]}]";
		try {
			// ProductDetails is built from product JSON through a non-public String constructor,
			// reached by reflection.
			Constructor<ProductDetails> json = ProductDetails.class.getDeclaredConstructor(String.class);
			json.setAccessible(true);
			return json.newInstance("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"title\":\"Pro\",\"name\":\"Pro\"," + offers + "}");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A purchase with the receipt that the server's billing stand-in would hand the app. */
	private static Purchase purchase(AppHost host, String sku, String token) {
		try {
			// The receipt comes from the server's own billingReceipt, so the server can confirm it
			// later, unlike the hand-built receipt in the support test.
			return new Purchase(host.server().billingReceipt(sku, token), "signature");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void nextPurchase(AppHost host, String sku, String token) {
		MM_BillingManager.Testing.setNextPurchaseResult(BillingResponseCode.OK);
		MM_BillingManager.Testing.setNextPurchase(purchase(host, sku, token));
	}

	private static String planDescription(AppHost host, String planIdName) {
		// Plan rows share a child id, so the description is searched inside the row found by its
		// own id.
		return ((TextView) host.find(planIdName).findViewById(R.id.description)).getText().toString();
	}

	private static String text(AppHost host, String idName) {
		return ((TextView) host.find(idName)).getText().toString();
	}
}
