/*
 * Robolectric tests for the promotion messages: each test signs a returning user in through
 * StartSteps, then checks where the messages appear, which is the tracker tab's carousel and the
 * newsfeed opened from the side menu. Each test owns an AppHost in try-with-resources, so the host
 * is closed even when an assertion fails. The second test keeps the badge view it found before
 * navigating and reads it again after coming back, so the result depends on the side menu's view
 * staying in place across the trip.
 */
package com.dordalin.android.lib.nutritionapp.trumpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.store.StoreActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;
import com.dordalin.host.AppHost;
import com.torverel.trumpet.ui.newsfeed.TrumpetNewsfeedActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In-app messages from the promotions API (the stand-in server's promos.json): the journal's
 * carousel, a message's button, the side menu's icon with its badge for new messages, and the
 * newsfeed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrumpetTest {

	/**
	 * Entries take the "[id] text" form that host.texts() returns: each message's title and its
	 * button label. containsAll ignores order, so the carousel may show them in any sequence.
	 */
	private static final List<String> MESSAGES = Arrays.asList("[title] Go Pro", "[cta] See plans", "[title] Drink up", "[cta] Open journal");

	@Test
	public void theJournalsCarouselShowsTheMessagesAndAButtonOpensItsLink() {
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "pat@example.com", "secret1")) {
			CommunitySteps.tab(host, R.id.navigation_tracker);
			// host.screenText() is the failure message, so a failing run prints everything the
			// screen showed.
			assertTrue(host.screenText(), host.texts().containsAll(MESSAGES));

			// The button's deeplink, fdct://localhost/view/store, opens the store.
			host.tapText("See plans").idle(500);
			// The store screen opens only because the tapped button's link is routed by the app; a
			// tap that opened nothing would leave the tracker's activity here.
			assertEquals(StoreActivity.class, host.current().getClass());
		}
	}

	@Test
	public void theSideMenusIconMarksNewMessagesUntilTheNewsfeedShowsThem() {
		try (AppHost host = StartSteps.returningUser(AppHost.start(), "pat@example.com", "secret1")) {
			MainSideMenu menu = host.find("side_navigation_view");
			ViewGroup icon = menu.getMenu().findItem(R.id.main_side_menu_trumpet).getActionView().findViewById(R.id.icon);
			// The badge is the icon group's child at index 1; if the group had fewer children,
			// getChildAt would return null and the next line would throw.
			View badge = icon.getChildAt(1);
			assertEquals(View.VISIBLE, badge.getVisibility());

			host.menu("main_side_menu_trumpet");
			assertEquals(TrumpetNewsfeedActivity.class, host.current().getClass());
			assertTrue(host.screenText(), host.texts().containsAll(MESSAGES));
			host.back();
			// This is the same badge reference taken before the newsfeed opened, so the check
			// passes only if the menu hides that view rather than replacing it with a new one.
			assertEquals(View.GONE, badge.getVisibility());
		}
	}
}
