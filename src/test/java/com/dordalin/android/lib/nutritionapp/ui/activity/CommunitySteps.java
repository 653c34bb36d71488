/*
 * Static steps shared by the community, chat and discussion tests, all driving the app through an
 * AppHost. Steps that change screens end with host.settle(), so the next step sees the new screen
 * and its loaded data. The two server queries, relations and coachChat, register a handler on the
 * current DordalinSubscriberActivity, settle until it runs, then read the value out of an
 * AtomicReference. That means the screen on top must be such an activity when they are called.
 * Most steps return the host so callers can chain further taps.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.ChatsData;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.CommunityRelationsData;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.community.AddUserPostActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.discussions.DiscussionActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.discussions.DiscussionsPagerAdapter;
import com.dordalin.host.AppHost;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Steps the community tests share: a user on the home screen, home's community and tips tabs,
 * writing a post, the texts of a page, a context menu's item and the user's coach chat.
 */
public final class CommunitySteps {

	/**
	 * No instances; every step is static.
	 */
	private CommunitySteps() {
	}

	/** A returning user named kim, on the home screen. */
	public static DordalinSubscriberActivity signIn(AppHost host) {
		// Creates the account and reaches home via StartSteps; the cast on the next line fails if
		// the screen on top is not a DordalinSubscriberActivity.
		StartSteps.returningUser(host, "kim@example.com", "secret12");
		DordalinSubscriberActivity home = (DordalinSubscriberActivity) host.current();
		// Gives the user a nickname, which the relations screen later lists; settle lets that
		// request finish before the caller continues.
		DordalinServiceHelper.getInstance().updateUser(home, "kim", null, null);
		host.settle();
		return home;
	}

	/** Home's bottom tab with this id. */
	public static AppHost tab(AppHost host, int itemId) {
		BottomNavigationView navigation = host.find("bottom_navigation_view");
		// setSelectedItemId fires the navigation listener as a tap would, and settle lets the
		// chosen tab's content load.
		navigation.setSelectedItemId(itemId);
		return host.settle();
	}

	/** From the community tab: writes a discussion and is back on the tab. */
	public static AppHost writePost(AppHost host, String text) {
		host.tap("post_button");
		assertEquals(AddUserPostActivity.class, host.current().getClass());
		host.type("post_body", text).tap("post_button");
		// Any screen other than the editor counts, since which tab the post returns to is checked
		// by the caller.
		assertTrue(host.current().getClass() != AddUserPostActivity.class);
		return host;
	}

	/** The texts on a page of the pager in view (the community tab's or another screen's). */
	public static String page(AppHost host, int index) {
		ViewPager pager = host.find("view_pager");
		// The cast requires the pager's adapter to be a DiscussionsPagerAdapter, and the
		// fragment's view must already exist, or texts would receive null.
		Fragment fragment = ((DiscussionsPagerAdapter) pager.getAdapter()).getRegisteredFragment(index);
		StringBuilder out = new StringBuilder();
		texts(fragment.getView(), out);
		return out.toString();
	}

	/** Opens the first post on a page of the community tab. */
	public static AppHost openRow(AppHost host, int index) {
		ViewPager pager = host.find("view_pager");
		View page = ((DiscussionsPagerAdapter) pager.getAdapter()).getRegisteredFragment(index).getView();
		// findViewById returns the first match in a depth-first walk of the page, so this clicks
		// the top row.
		page.findViewById(R.id.list_item).performClick();
		return host.settle();
	}

	/**
	 * Appends the text of every visible TextView under the view, depth first, one per line.
	 */
	public static void texts(View view, StringBuilder out) {
		// Only the view's own visibility is checked, not its parents'; a VISIBLE TextView inside a
		// GONE layout is still appended.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The coach's daily tip, opened from the tips tab. */
	public static DiscussionActivity openTip(AppHost host) {
		tab(host, R.id.navigation_diet_tips);
		// Taps the first row of the tips tab, which is the daily tip.
		host.tap("list_item");
		assertEquals(DiscussionActivity.class, host.current().getClass());
		return (DiscussionActivity) host.current();
	}

	/** Picks the item of the context menu on the screen on top. */
	public static AppHost contextMenu(AppHost host, int itemId) {
		// performContextMenuIdentifierAction returns false when no menu item with that id handles
		// the call, so a missing item fails here instead of silently doing nothing.
		assertTrue(host.current().getWindow().performContextMenuIdentifierAction(itemId, 0));
		return host.settle();
	}

	/** How many relations of the type the server holds on the object, as the app asks for them. */
	public static int relations(AppHost host, CommunityRelationType type, ICommunityObject object) {
		DordalinSubscriberActivity screen = (DordalinSubscriberActivity) host.current();
		AtomicReference<Integer> count = new AtomicReference<>();
		// Asks for one page of at most 50 relations starting at 0, so any count above 50 comes
		// back as 50.
		screen.addResponseHandler(DordalinServiceHelper.getInstance().getCommunityRelations(screen, 0, 50, type, null, null, object, null),
				response -> count.set(((CommunityRelationsData) response.getData()).getRelations().size()));
		host.settle();
		// If the handler never ran, count holds null and unboxing it to int throws a
		// NullPointerException.
		return count.get();
	}

	/** The user's chat with the coach, as the app fetches it. */
	public static Chat coachChat(AppHost host) {
		DordalinSubscriberActivity screen = (DordalinSubscriberActivity) host.current();
		AtomicReference<Chat> chat = new AtomicReference<>();
		// Fetches up to five chats and keeps the first one; coachChat returns null if no response
		// arrived during settle.
		screen.addResponseHandler(DordalinServiceHelper.getInstance().getChats(screen, 0, 5, true, null),
				response -> chat.set(((ChatsData) response.getData()).getChats().get(0)));
		host.settle();
		return chat.get();
	}
}
