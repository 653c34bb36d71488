/*
 * Shared steps for the journal tests. journal optionally seeds the billing test hooks with a Play
 * Pass purchase before the app signs in, so Pro is known from the first start, then opens the
 * tracker tab. add opens the add sheet and taps one of its buttons. entries and onlyEntry ask the
 * service for the journal list directly and wait for its answer.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;
import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.nutritionapp.playpass.PlayPassHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.host.AppHost;
import com.torverel.billing.MM_BillingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Steps the journal tests share: a user on home's tracker tab, the add sheet, and the day's
 * entries as the server holds them.
 */
final class JournalSteps {

	private JournalSteps() {
	}

	/** A returning user on the tracker tab (free, or Pro through a Play Pass the store reports). */
	static AppHost journal(AppHost host, boolean pro) {
		if (pro) {
			// The product list is emptied and the pass is added only as a purchase, so the Pro
			// state comes from the reported purchase alone. This has to happen before
			// returningUser starts the app.
			MM_BillingManager.Testing.setProducts(Collections.emptyList());
			try {
				// The purchase JSON is built from the product id and a fixed token. Its
				// constructor declares JSONException, which is rethrown unchecked so callers need
				// no throws clause.
				MM_BillingManager.Testing.getPurchases().add(new Purchase("{\"productId\":\"" + PlayPassHelper.PLAY_PASS_PRODUCT_ID
						+ "\",\"purchaseToken\":\"pass\"}", "signature"));
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		StartSteps.returningUser(host, "jo@example.com", "secret1");
		return CommunitySteps.tab(host, R.id.navigation_tracker).idle(500);
	}

	/** Opens the add sheet and picks one of its buttons. */
	static AppHost add(AppHost host, String buttonIdName) {
		return host.tap("journal_add").idle(300).tap(buttonIdName).idle(500);
	}

	/** The user's journal entries, as the app fetches them. */
	static List<ItemListItem> entries(AppHost host) {
		// The cast assumes the current screen is a DordalinSubscriberActivity; any other activity
		// makes it throw ClassCastException.
		DordalinSubscriberActivity screen = (DordalinSubscriberActivity) host.current();
		AtomicReference<List<ItemListItem>> items = new AtomicReference<>();
		// The handler stores the fetched list in the AtomicReference. settle runs the pending work
		// so the reply lands before get; without a reply, get returns null.
		screen.addResponseHandler(DordalinServiceHelper.getInstance().getList(screen, "journal", null, 0, 500, true),
				response -> {
					List<ItemListItem> list = ((ListsData) response.getData()).getList(0).getListItmes();
					// A null list from the server becomes an empty one, so callers can always call
					// size.
					items.set(list == null ? new ArrayList<>() : list);
				});
		host.settle();
		return items.get();
	}

	/** The only entry of the journal. */
	static ItemListItem onlyEntry(AppHost host) {
		List<ItemListItem> entries = entries(host);
		// The assertion fails unless there is exactly one entry, so get(0) is never reached on an
		// empty list.
		assertEquals(1, entries.size());
		return entries.get(0);
	}
}
