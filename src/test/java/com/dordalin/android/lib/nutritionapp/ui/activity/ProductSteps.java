/*
 * Steps for the product tests. signIn reuses StartSteps to land on home, and search submits a
 * query through the bar's SearchView and waits for the results. withText walks a view tree to find
 * a shown text view holding a given substring, so tests can assert a product appears in a
 * particular row or list.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.dordalin.host.AppHost;

/**
 * Steps the product tests share: a user on home's scanner tab, a search from its bar, and the
 * shown text in a part of the screen.
 */
public final class ProductSteps {

	private ProductSteps() {
	}

	/** A returning user named pat, on home's scanner tab. */
	public static AppHost signIn(AppHost host) {
		return StartSteps.returningUser(host, "pat@example.com", "secret12");
	}

	/** Submits the text in the search box of home's bar; the search screen opens with its results. */
	public static AppHost search(AppHost host, String text) {
		((SearchView) host.find("search_view")).setQuery(text, true);
		// setQuery with submit set to true fires the query-submit listener, as pressing search
		// would; idle(300) gives the search screen time to open and load.
		return host.idle(300);
	}

	/** The shown text view holding the text, or null. */
	public static TextView withText(View view, String text) {
		// isShown also requires every ancestor to be visible, unlike CommunitySteps.texts. The
		// match is by substring: "Bran" finds "Plain Bran Flakes".
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are searched in order and the first match wins, so a hit in an earlier
				// child hides any later ones.
				TextView found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
