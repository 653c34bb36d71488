/*
 * Follows users from a tip, then opens people from the side menu. The first tab lists followed
 * users, and the second tab shows the empty followers text.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side menu's people: whom the user follows and who follows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {

	@Test
	public void thePeopleListShowsFollowedUsersAndFollowers() {
		try (AppHost host = AppHost.start()) {
			CommunitySteps.signIn(host);
			CommunitySteps.openTip(host);
			host.tap("follow_button").tap("user_avatar").tap("follow_button");
			// Two backs return to the screen with the side menu before it opens.
			host.back().back();
			host.menu("main_side_menu_people");

			assertEquals(PeopleActivity.class, host.current().getClass());
			assertTrue(host.texts().contains("[user_nick] Coach"));
			assertFalse(host.texts().contains("[user_nick] kim"));
			((TabControl) host.find("tabs_layout")).setActiveTab(1, false);
			host.settle();
			assertTrue(host.texts().contains("[item_generic_text] No followers yet"));
		}
	}
}
