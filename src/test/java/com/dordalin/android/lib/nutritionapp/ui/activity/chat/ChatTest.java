/*
 * Tests of the coach chat. setUp signs a user in and keeps the home activity, because openByLink
 * hands it the chat's link. The server's view is read through CommunitySteps.coachChat before and
 * after the UI acts, so each test checks both what is shown and what the server stored. tearDown
 * closes the host even when a test fails.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.gcm.FdctMessagingService;
import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.discussions.DiscussionsActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;
import com.dordalin.host.AppHost;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's chat with the coach: its app link, reading and writing in it, muting it from the
 * chat list, and its pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * One host per test, created in setUp and closed in tearDown.
	 */
	private AppHost host;
	/**
	 * The home screen from sign-in; openByLink routes links through it.
	 */
	private DordalinSubscriberActivity home;

	@Before
	public void setUp() {
		host = AppHost.start();
		home = CommunitySteps.signIn(host);
	}

	@After
	public void tearDown() {
		host.close();
	}

	private void openByLink(Chat chat) {
		// The link is built from the chat's id and passed to the app's own URL handler, as a tap
		// on such a link would be.
		home.handleFdctUrl("fdct://localhost/chat/id/" + chat.getChatId());
		host.settle();
		assertEquals(ChatActivity.class, host.current().getClass());
	}

	@Test
	public void theLinkOpensTheChatWhichIsThenRead() {
		Chat chat = CommunitySteps.coachChat(host);
		// The server starts the chat with one unread post.
		assertEquals(1, chat.getMe().getUnreadPostCount());

		openByLink(chat);
		assertTrue(host.texts().contains("[chat_title] Your coach"));
		assertTrue(host.screenText().contains("Ask me anything"));
		// The chat is fetched again from the server, so the count of 0 shows that opening it
		// marked the post read.
		assertEquals(0, CommunitySteps.coachChat(host).getMe().getUnreadPostCount());
	}

	@Test
	public void aMessageIsSentToTheChat() {
		openByLink(CommunitySteps.coachChat(host));
		host.type("new_comment", "Is oat milk fine?").tap("post_button");

		assertTrue(host.texts().contains("[body] Is oat milk fine?"));
		// The new message is expected as the first post returned, ahead of the coach's greeting.
		assertEquals("Is oat milk fine?", CommunitySteps.coachChat(host).getPosts().get(0).getOrGeneratePostBodyPlainText());
	}

	@Test
	public void theChatListMutesAndUnmutesAChat() {
		home.startActivity(new Intent(home, DiscussionsActivity.class));
		host.settle();
		((TabControl) host.find("tabs_layout")).setActiveTab(3, false);
		host.settle();

		// A long click opens the row's context menu; contextMenu then picks the item by id.
		host.find("list_item").performLongClick();
		CommunitySteps.contextMenu(host, R.id.cm_chat_mute_8_hours);
		assertTrue(host.find("mute_indication").isShown());
		host.find("list_item").performLongClick();
		CommunitySteps.contextMenu(host, R.id.cm_chat_unmute);
		assertFalse(host.find("mute_indication").isShown());
	}

	@Test
	public void theTokenGoesToTheServerAndAChatPostPushShowsANotificationThatOpensTheChat() {
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(host.app().getPackageName());
		// Resolving the messaging intent checks that the manifest routes Firebase messages to
		// FdctMessagingService.
		assertEquals(FdctMessagingService.class.getName(), host.app().getPackageManager().resolveService(event, 0).serviceInfo.name);
		FdctMessagingService messaging = Robolectric.setupService(FdctMessagingService.class);
		// A new token must reach the server; settle lets that request finish before the server is
		// read.
		messaging.onNewToken("push-token-1");
		host.settle();
		assertEquals("push-token-1", host.server().getPushToken(DordalinApp.getApp().getLoggedUser().getUserId()));

		Chat chat = CommunitySteps.coachChat(host);
		Bundle push = new Bundle();
		// The push names a post by type, chat id (guid) and post id; alerttext is the text shown
		// to the user.
		push.putString("type", "post");
		push.putString("guid", chat.getChatId());
		push.putString("postid", chat.getPosts().get(0).getPostId());
		push.putString("alerttext", "Coach: ask me anything");
		messaging.onMessageReceived(new RemoteMessage(push));
		host.settle();
		assertTrue(host.texts().contains("[notif_text] Coach: ask me anything"));

		// Confirming the notification opens the chat named by the push.
		host.tap("ok_button");
		assertEquals(ChatActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("[chat_title] Your coach"));
	}
}
