package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dordalin.host.AppHost;

/**
 * Steps the product tests share: a user on home's scanner tab, a search from its bar, an item of
 * the action bar's menu, and taps on the shown text (list rows included).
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
		return host.idle(300);
	}

	/** Picks the item of the screen's action bar menu with this title. */
	public static AppHost barItem(AppHost host, int titleId) {
		Toolbar bar = host.find("action_bar");
		for (int i = 0; i < bar.getMenu().size(); i++) {
			MenuItem item = bar.getMenu().getItem(i);
			if (host.app().getString(titleId).contentEquals(item.getTitle())) {
				bar.getMenu().performIdentifierAction(item.getItemId(), 0);
			}
		}
		return host.settle();
	}

	/** Taps the shown text: its nearest clickable parent, or the list row that holds it. */
	public static AppHost tapText(AppHost host, String text) {
		View view = withText(host.current().getWindow().getDecorView(), text);
		if (view == null) {
			throw new IllegalArgumentException("no text " + text + " in\n" + host.screenText());
		}
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.isClickable()) {
				child.performClick();
				return host.idle(300);
			}
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return host.idle(300);
			}
		}
		throw new IllegalArgumentException(text + " can't be tapped");
	}

	/** The shown text view holding the text, or null. */
	public static TextView withText(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
