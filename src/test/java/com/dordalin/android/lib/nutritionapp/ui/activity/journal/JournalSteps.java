package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the journal tests share: a user on home's tracker tab, the add sheet, rows found by
 * their text, and the day's entries as the server holds them.
 */
final class JournalSteps {

	private JournalSteps() {
	}

	/** A returning user on the tracker tab (free, or Pro through a Play Pass the store reports). */
	static AppHost journal(AppHost host, boolean pro) {
		if (pro) {
			MM_BillingManager.Testing.setProducts(Collections.emptyList());
			try {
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

	/** Taps the shown text (or its clickable parent) in the top window. */
	static AppHost tapText(AppHost host, String text) {
		View view = withText(host, text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return host.idle(300);
	}

	/** Long-presses the row showing the text and picks the item of the menu it opens. */
	static AppHost contextMenu(AppHost host, String text, int itemId) {
		View view = withText(host, text);
		while (!view.isLongClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		assertTrue(view.performLongClick());
		assertTrue(host.current().getWindow().performContextMenuIdentifierAction(itemId, 0));
		return host.idle(300);
	}

	static View withText(AppHost host, String text) {
		List<View> windows = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				windows.add(0, dialog.getWindow().getDecorView());
			}
		}
		windows.add(host.current().getWindow().getDecorView());
		for (View window : windows) {
			View found = find(window, text);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no text \"" + text + "\" on\n" + host.screenText());
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The user's journal entries, as the app fetches them. */
	static List<ItemListItem> entries(AppHost host) {
		DordalinSubscriberActivity screen = (DordalinSubscriberActivity) host.current();
		AtomicReference<List<ItemListItem>> items = new AtomicReference<>();
		screen.addResponseHandler(DordalinServiceHelper.getInstance().getList(screen, "journal", null, 0, 500, true),
				response -> {
					List<ItemListItem> list = ((ListsData) response.getData()).getList(0).getListItmes();
					items.set(list == null ? new ArrayList<>() : list);
				});
		host.settle();
		return items.get();
	}

	/** The only entry of the journal. */
	static ItemListItem onlyEntry(AppHost host) {
		List<ItemListItem> entries = entries(host);
		assertEquals(1, entries.size());
		return entries.get(0);
	}
}
