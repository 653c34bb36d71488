/*
 * Tests of the discussions, each starting from a signed-in user on home (set up in setUp). They
 * drive the community and tips tabs through CommunitySteps and read pages of the pager by index: 0
 * popular, 1 recent, 2 the user's own posts. Server-side effects such as votes and flags are
 * checked through CommunitySteps.relations after the UI acts. Photos are 8 by 8 PNGs in the cache
 * dir, returned to the picker by host.answer.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.community.AddUserPostActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.home.HomeActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.relations.RelationsActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.SearchActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.dordalin.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discussions: home's community and tips tabs, a discussion with its comments, writing, and
 * what users do to posts.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest {

	/**
	 * A fresh host per test, closed in tearDown.
	 */
	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.start();
		CommunitySteps.signIn(host);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * The community tab's tab strip; it must be on screen when called.
	 */
	private TabControl tabs() {
		return ((TabControl) host.find("tabs_layout"));
	}

	@Test
	public void theFeedShowsPopularRecentAndOwnPosts() {
		CommunitySteps.tab(host, R.id.navigation_diet_tips);
		CommunitySteps.tab(host, R.id.navigation_community);
		// Starts on the recent tab, so the check below shows that writing a post moves the feed to
		// the own-posts tab at index 2.
		tabs().setActiveTab(1, false);
		CommunitySteps.writePost(host, "Oats keep me full");

		assertEquals(2, tabs().getActiveTabIndex());
		String mine = CommunitySteps.page(host, 2);
		assertTrue(mine.contains("Oats keep me full"));
		// The own-posts page holds only this user's posts, not the coach's.
		assertFalse(mine.contains("Coach"));
		// Leaving for the tips tab and coming back reopens the community pages before popular and
		// recent are read.
		CommunitySteps.tab(host, R.id.navigation_diet_tips);
		CommunitySteps.tab(host, R.id.navigation_community);
		String popular = CommunitySteps.page(host, 0);
		assertTrue(popular.contains("Oats keep me full") && popular.contains("Coach"));
		String recent = CommunitySteps.page(host, 1);
		assertTrue(recent.contains("Oats keep me full") && recent.contains("Coach"));
	}

	@Test
	public void aPostIsWrittenWithAPhoto() throws Exception {
		File picture = new File(host.app().getCacheDir(), "plate.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CommunitySteps.tab(host, R.id.navigation_community);
		host.tap("post_button").type("post_body", "My lunch").tap("post_pic").tap("button_exist");
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The remove button shows only once a picture is attached to the draft.
		assertEquals(View.VISIBLE, host.find("image_remove_button").getVisibility());
		host.tap("post_button");

		// Page 2 is the user's own posts, whose first row is the post just written.
		CommunitySteps.openRow(host, 2);
		assertEquals(DiscussionActivity.class, host.current().getClass());
		assertEquals(View.VISIBLE, host.find("post_image").getVisibility());
	}

	@Test
	public void aReplyIsAddedToTheDiscussionWhichOpensAgainWithItsComments() {
		CommunitySteps.openTip(host);
		host.tap("new_comment");
		assertEquals(AddUserPostActivity.class, host.current().getClass());
		host.type("post_body", "Good one").tap("post_button");

		assertEquals(DiscussionActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("[body] Good one"));
		// The discussion's comment count rises to one with the reply.
		assertTrue(host.texts().contains("[comments_text] 1 comment"));
		host.back();
		assertEquals(HomeActivity.class, host.current().getClass());

		// The tip, now with a reply, is the first row of the community tab, which reopens it with
		// its comments.
		CommunitySteps.tab(host, R.id.navigation_community);
		host.tap("list_item");
		assertEquals(DiscussionActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("[body] Good one"));
	}

	@Test
	public void aPostIsLikedFollowedAndFlagged() {
		// The tip is read from the discussion screen's "post" extra, so the relation queries below
		// ask about the same post.
		CommunityPost tip = CommunitySteps.openTip(host).getIntent().getParcelableExtra("post");
		host.tap("vote_positive_button").tap("follow_button").tap("more_button");
		CommunitySteps.contextMenu(host, R.id.cm_community_flag);

		assertTrue(host.texts().contains("[votes_text] 1 like"));
		assertTrue(host.texts().contains("[follows_text] 1 follower"));
		// Each relation was stored on the server once, matching the counts the screen shows.
		assertEquals(1, CommunitySteps.relations(host, CommunityRelationType.eVote, tip));
		assertEquals(1, CommunitySteps.relations(host, CommunityRelationType.eFollow, tip));
		assertEquals(1, CommunitySteps.relations(host, CommunityRelationType.eFlag, tip));
	}

	@Test
	public void anOwnPostIsDeleted() {
		CommunitySteps.tab(host, R.id.navigation_community);
		CommunitySteps.writePost(host, "Delete me");
		// Page 2's first row is the post just written; deleting it returns to home.
		CommunitySteps.openRow(host, 2).tap("more_button");
		CommunitySteps.contextMenu(host, R.id.cm_community_delete);

		assertEquals(HomeActivity.class, host.current().getClass());
		// The post is gone from the own-posts page after the delete.
		assertFalse(CommunitySteps.page(host, 2).contains("Delete me"));
	}

	@Test
	public void aBlockedPostLeavesTheLists() {
		CommunitySteps.openTip(host);
		host.tap("more_button");
		CommunitySteps.contextMenu(host, R.id.cm_community_block);

		assertEquals(HomeActivity.class, host.current().getClass());
		CommunitySteps.tab(host, R.id.navigation_community);
		// Blocking the coach's tip removes it from the recent page, index 1.
		tabs().setActiveTab(1, false);
		host.settle();
		assertFalse(CommunitySteps.page(host, 1).contains("Coach"));
	}

	@Test
	public void theUsersWhoLikedAPostAreListed() {
		CommunitySteps.openTip(host);
		host.tap("vote_positive_button").tap("votes_section");

		assertEquals(RelationsActivity.class, host.current().getClass());
		// The relations screen lists the signed-in user by the nickname set in
		// CommunitySteps.signIn.
		assertTrue(host.texts().contains("[user_nick] kim"));
	}

	@Test
	public void postsAreSearched() {
		CommunitySteps.tab(host, R.id.navigation_community);
		CommunitySteps.writePost(host, "Quinoa salad");
		CommunitySteps.writePost(host, "Lentil soup");
		((SearchView) host.find("search_view")).setQuery("quinoa", true);
		host.settle();

		assertEquals(SearchActivity.class, host.current().getClass());
		String found = host.screenText();
		assertTrue(found.contains("Quinoa salad"));
		assertFalse(found.contains("Lentil soup"));
	}

	@Test
	public void theTipsTabShowsTodaysTip() {
		CommunitySteps.tab(host, R.id.navigation_diet_tips);

		// The tips tab's first row is the coach's tip, which opens as a discussion.
		assertTrue(host.texts().contains("[user_nick] Coach"));
		host.tap("list_item");
		assertEquals(DiscussionActivity.class, host.current().getClass());
	}
}
