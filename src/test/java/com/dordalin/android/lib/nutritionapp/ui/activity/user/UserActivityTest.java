/*
 * Signs in, opens a tip through CommunitySteps, taps its author's avatar to open UserActivity and
 * follows that user.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's profile, opened from a post of theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	@Test
	public void aProfileOpensFromAPostAndTheUserIsFollowed() {
		try (AppHost host = AppHost.start()) {
			CommunitySteps.signIn(host);
			CommunitySteps.openTip(host);
			host.tap("user_avatar");
			assertEquals(UserActivity.class, host.current().getClass());
			// texts() entries read "[id name] text", so the same name shows in two views.
			assertTrue(host.texts().contains("[nick] Coach"));
			assertTrue(host.texts().contains("[user_nick] Coach"));

			host.tap("follow_button");
			assertTrue(host.texts().contains("[follow_button] Following"));
			// Following raises the profile's follower count to 1.
			assertTrue(host.texts().contains("[stats_followers] 1 followers"));
		}
	}
}
