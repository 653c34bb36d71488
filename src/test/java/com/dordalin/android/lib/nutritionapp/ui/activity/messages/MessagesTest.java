/*
 * Each test starts a signed-in app on the inbox opened from the side menu. setUp asserts it landed
 * on MessagesActivity, and tearDown closes the host. Screen content is matched through
 * host.texts(), whose entries pair a bracketed view id with its text.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordalin.android.lib.nutritionapp.ui.activity.CommunitySteps;
import com.dordalin.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The inbox of the side menu: its messages, one opened, and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.start();
		CommunitySteps.signIn(host);
		host.menu("main_side_menu_messages");
		assertEquals(MessagesActivity.class, host.current().getClass());
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void theInboxListsTheMessagesAndOneOpensRead() {
		assertTrue(host.texts().contains("[subject] Welcome!"));
		// The first list item is the welcome message checked above.
		host.tap("list_item");

		assertEquals(MessageActivity.class, host.current().getClass());
		assertTrue(host.screenText().contains("Scan a product to see its grade"));
		// Going back returns to the inbox, and the message is still listed, so opening it does not
		// remove it.
		host.back();
		assertEquals(MessagesActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("[subject] Welcome!"));
	}

	@Test
	public void aChosenMessageIsDeleted() {
		// The long press selects the message. settle lets the selection state appear before delete
		// is tapped; with the only message gone, the list shows its empty text.
		host.find("list_item").performLongClick();
		host.settle().tap("delete_button");

		assertTrue(host.texts().contains("[item_generic_text] No messages"));
	}
}
