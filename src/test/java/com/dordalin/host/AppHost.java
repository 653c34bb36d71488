/*
 * Tests call start(), then launch() or a StartSteps helper, then user steps that each end in
 * settle(). Every test must call close(), so that freshProcess() resets static state before the
 * next test. mScreens is the back stack, with its bottom marked as task root; open(),
 * followActivities(), resume() and close(Screen) move each activity through its lifecycle in
 * Android's order and use Screen.stopped to skip steps already run. settle() repeats rounds of
 * service hand-off, looper runs, activity following and page loads until three rounds in a row do
 * nothing. View lookups go through windows(), top window first, so a dialog's views win over the
 * activity's.
 */
package com.dordalin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.IDordalinApp;
import com.dordalin.android.lib.nutritionapp.premium.UpgradePromoHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinService;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.trumpet.TrumpetHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.torverel.billing.MM_BillingManager;
import com.torverel.subscriptionsengine.MM_SubscriptionsEngine;
import com.torverel.trumpet.MM_Trumpet;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.StandinServer;

/**
 * Hosts the app inside a Robolectric test as Android would, for the tests and the start command.
 * It starts the stand-in server on a loopback port and points the app's server setting at it,
 * hands each intent the app starts for DordalinService to the service on one worker thread, runs
 * the app's loopers until nothing is left to do, follows the activities the app starts, finishes
 * the web views' page loads, and offers the user's steps: tap, type, back, wait, restart, and the
 * taps on shown texts, long presses, menus, the keyboard's action and app links. The app's stored
 * data lives as long as the test; the server's lives in a temporary folder until close().
 */
public class AppHost implements Closeable {

	/** One activity of the back stack, the request code it was started with, and its state. */
	private static final class Screen {
		/**
		 * Lifecycle driver of the activity; open, resume and close call its steps in the order
		 * Android would.
		 */
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		/**
		 * -1 for launch and link; only a value of 0 or more makes followActivities deliver this
		 * screen's result to the one below.
		 */
		final int requestCode;
		/**
		 * True while a screen opened above has stopped this one; resume() restarts it from there,
		 * and close() skips pause and stop, which already ran.
		 */
		boolean stopped;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final Application mApp;
	private final StandinServer mServer;
	private final File mStateDir;
	/**
	 * One thread, so service intents run one at a time in the order they were started.
	 */
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> new Thread(r, "DordalinService"));
	/**
	 * Service intents handed to the worker and not yet done; settle() stays busy while this is
	 * above zero.
	 */
	private final AtomicInteger mPending = new AtomicInteger();
	/**
	 * compareAndSet keeps only the first failure until settle() rethrows and clears it.
	 */
	private final AtomicReference<Throwable> mFailure = new AtomicReference<>();
	private final List<Screen> mScreens = new ArrayList<>();
	/**
	 * The activity opened last, whose started intents followActivities reads.
	 */
	private Activity mLastActivity;
	/**
	 * The last intent that no app activity handled, and the activity that sent it; answer()
	 * delivers a result to that activity.
	 */
	private Intent mOutside;
	private Activity mOutsideFrom;
	/**
	 * The last URL and data load seen per web view, so each new load finishes once; weak keys let
	 * destroyed web views drop out.
	 */
	private final Map<WebView, List<Object>> mPageLoads = new WeakHashMap<>();

	private AppHost() throws IOException {
		mApp = RuntimeEnvironment.getApplication();
		// The server's state file lives here until close() deletes it.
		mStateDir = Files.createTempDirectory("standin").toFile();
		// Port 0 lets the system pick a free port; the server gets the app's secret phrase.
		mServer = StandinServer.start(0, ((IDordalinApp) mApp).getSecretPhrase(), new File(mStateDir, "state.json"));
		// Points the app's server setting at the loopback server before any screen opens.
		CredentialsStore.setExperimentalHostname(mServer.getBaseUrl());
	}

	/** Starts the server and points the app at it; call launch() to open the app. */
	public static AppHost start() {
		try {
			return new AppHost();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public StandinServer server() {
		return mServer;
	}

	public Application app() {
		return mApp;
	}

	/** The activity on top, or null when none is open. */
	public Activity current() {
		// The back stack's top is its last element.
		return mScreens.isEmpty() ? null : mScreens.get(mScreens.size() - 1).activity();
	}

	// The user's steps

	/** Opens the manifest's launcher activity, as a tap on the app's icon does. */
	public AppHost launch() {
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("the manifest has no launcher activity");
		}
		// -1 marks a screen that was launched, not started for a result.
		open(intent, -1);
		return settle();
	}

	/** Taps the view with this id name (or its nearest clickable parent). */
	public AppHost tap(String idName) {
		View view = find(idName);
		// A hidden or disabled view fails the step, since a user could not tap it.
		if (!view.isShown() || !view.isEnabled()) {
			throw new IllegalStateException(idName + " is not shown or not enabled");
		}
		View target = view;
		// Walks up to the first clickable ancestor; if none is clickable, the view itself is
		// clicked anyway.
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		(target.isClickable() ? target : view).performClick();
		return settle();
	}

	/**
	 * Taps the shown text (or the view that a screen reader names so, such as an action bar's
	 * icon): its nearest clickable parent, or the list row, tab, menu entry or dropdown choice that
	 * holds it.
	 */
	public AppHost tapText(String text) {
		return press(text, false);
	}

	/** Long-presses the shown text as tapText taps it; a context menu that opens shows on top. */
	public AppHost hold(String text) {
		return press(text, true);
	}

	private AppHost press(String text, boolean longPress) {
		// From the found view up to the root, each level first tries its own click, then, if its
		// parent is a list, the list's item click or context menu; the first one handled wins. For
		// example, a row's text view in a ListView is not clickable, so the list's
		// performItemClick on its position runs.
		for (View child = findText(text); child.getParent() instanceof View; child = (View) child.getParent()) {
			if (longPress ? child.isLongClickable() : child.isClickable()) {
				if (!child.isEnabled()) {
					throw new IllegalStateException(text + " is not enabled");
				}
				// performClick reports false when no listener handled the click, which lets the
				// walk go on to the parent.
				if (longPress ? child.performLongClick() : child.performClick()) {
					return settle();
				}
			}
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				if (longPress ? list.showContextMenuForChild(child) : list.performItemClick(child, position, list.getItemIdAtPosition(position))) {
					return settle();
				}
			}
		}
		// The walk reached the root without a handler.
		throw new IllegalStateException(text + " can't be " + (longPress ? "held" : "tapped"));
	}

	/**
	 * Picks the item with this id name, or with this title (an item that the app adds with an id of
	 * its own making), from the side menu or the action bar's menu.
	 */
	public AppHost menu(String name) {
		// getIdentifier gives 0 for an unknown name, and then only titles can match.
		int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
		for (View v : views()) {
			Menu menu = v instanceof NavigationView ? ((NavigationView) v).getMenu() : v instanceof Toolbar ? ((Toolbar) v).getMenu() : null;
			for (int i = 0; menu != null && i < menu.size(); i++) {
				if ((id != 0 && menu.getItem(i).getItemId() == id) || name.equals(String.valueOf(menu.getItem(i).getTitle()))) {
					// performIdentifierAction runs the item as a tap would, calling the menu's
					// handlers.
					menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
					return settle();
				}
			}
		}
		throw new IllegalArgumentException("no menu item " + name + " on " + screenName());
	}

	/** The keyboard's action on the field with this id name: submits a search view's query, else its action (Done when it names none). */
	public AppHost enter(String idName) {
		View view = field(idName);
		// Submitting sends the current query to the view's listener.
		if (view instanceof SearchView) {
			((SearchView) view).setQuery(((SearchView) view).getQuery(), true);
		} else if (view instanceof TextView) {
			// The mask drops the flag bits and keeps only the action.
			int action = ((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
			((TextView) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
		} else {
			throw new IllegalStateException(idName + " is no text field");
		}
		return settle();
	}

	/** Opens the link with the app, as a browser or a notification would. */
	public AppHost link(String uri) {
		// Browsable and new-task, as if sent from outside; open() resolves the intent through the
		// package manager.
		open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
		return settle();
	}

	/** Types the text into the field with this id name (or the field of a text input layout), replacing what it held. */
	public AppHost type(String idName, String text) {
		View view = field(idName);
		if (!(view instanceof TextView)) {
			throw new IllegalStateException(idName + " is no text field");
		}
		// Focus comes first, so focus listeners see the field as they would for a user's typing.
		view.requestFocus();
		((TextView) view).setText(text);
		return settle();
	}

	/** Presses back: the dialog or popup on top hears the key, else the activity goes back. */
	public AppHost back() {
		// More than one window means a dialog or popup covers the activity, and index 0 is the top
		// one. Both key down and key up are sent, because a dialog acts on the up of a back key it
		// saw go down.
		List<View> windows = windows();
		if (windows.size() > 1) {
			windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (current() != null) {
			current().onBackPressed();
		}
		return settle();
	}

	/** Lets the time pass, so that delays run out and replies arrive. */
	public AppHost idle(long millis) {
		// Time moves in steps of at most 100 ms, with a settle after each, so work posted by one
		// delay runs before the clock moves on; for example, idle(250) advances 100, then 100,
		// then 50.
		for (long left = millis; left > 0; left -= 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
			settle();
		}
		return this;
	}

	/** The last intent that went outside the app (browser, sharing, a sign-in), or null. */
	public Intent outside() {
		return mOutside;
	}

	/** Answers the last intent that went outside the app as the other app would (a sign-in's result). */
	public AppHost answer(int resultCode, Intent data) {
		if (mOutside == null || mOutsideFrom == null) {
			throw new IllegalStateException("no intent went outside the app");
		}
		// Robolectric hands the result to the sending activity, which may be below the top.
		shadowOf(mOutsideFrom).receiveResult(mOutside, resultCode, data);
		// Cleared so the same intent can't be answered twice.
		mOutside = null;
		return settle();
	}

	/** Closes every screen and opens the app again; what the app and the server stored stays. */
	public AppHost restart() {
		// Pending starts are followed first, so the screens they open are closed too.
		settle();
		// Top first, as back would close them.
		while (!mScreens.isEmpty()) {
			close(mScreens.remove(mScreens.size() - 1));
		}
		// Empties the application's record of started activities, so old entries don't pair up
		// with later ones.
		while (shadowOf(mApp).getNextStartedActivity() != null) {
			// started by the screens just closed
		}
		return launch();
	}

	// Running the app until it is quiet

	/**
	 * Hands started service intents to the worker, runs what is due on the loopers and follows
	 * started and finished activities, until all of it stays quiet and no thread of the app is at
	 * work (for at most 5 s); rethrows a failure of the service worker.
	 */
	public AppHost settle() {
		// The 5 s limit applies only to waiting on threads that keep running; loopers, services,
		// activities and web views are always waited for.
		long workUntil = System.currentTimeMillis() + 5000;
		// Three quiet rounds in a row are needed, since a thread can post work just after a round
		// has checked.
		for (int quiet = 0; quiet < 3;) {
			boolean busy = false;
			for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null;) {
				runService(intent);
				busy = true;
			}
			// Runs what is due at the current clock; the clock moves only in idle().
			shadowOf(Looper.getMainLooper()).idle();
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				// Only live loopers of other threads with work due are run; a dead thread's looper
				// is skipped.
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
					shadowOf(looper).idle();
					busy = true;
				}
			}
			// The non-short-circuit | makes every round follow activities and finish page loads,
			// even when the round is already busy.
			busy |= followActivities() | finishPageLoads() | mPending.get() > 0;
			// Past the limit, a running thread no longer keeps settle() going, so a thread that
			// never waits can't hang the test.
			busy = busy || (threadAtWork() && System.currentTimeMillis() < workUntil);
			quiet = busy ? 0 : quiet + 1;
			try {
				// Short sleeps while busy, longer ones while quiet is being confirmed.
				Thread.sleep(busy ? 2 : 10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// getAndSet clears the failure, so it is thrown once.
		Throwable failure = mFailure.getAndSet(null);
		if (failure != null) {
			throw new IllegalStateException("DordalinService failed", failure);
		}
		return this;
	}

	/**
	 * True while a thread that the app (or the server) started runs rather than waits: the app's
	 * executors post their results to the main looper when done. The server's dispatcher always
	 * runs.
	 */
	private static boolean threadAtWork() {
		// The 16 spare slots cover threads that start between activeCount and enumerate; enumerate
		// drops any that don't fit the array.
		Thread[] threads = new Thread[Thread.activeCount() + 16];
		int count = Thread.enumerate(threads);
		for (int i = 0; i < count; i++) {
			// The calling thread and HTTP-Dispatcher are always runnable, so both are left out.
			if (threads[i] != Thread.currentThread() && threads[i].getState() == Thread.State.RUNNABLE
					&& !"HTTP-Dispatcher".equals(threads[i].getName())) {
				return true;
			}
		}
		return false;
	}

	private void runService(Intent intent) {
		ComponentName component = intent.getComponent();
		// Only DordalinService runs; other service intents are logged and dropped.
		if (component == null || !DordalinService.class.getName().equals(component.getClassName())) {
			System.out.println("(service not run: " + intent + ")");
			return;
		}
		// Counted before execute, so settle() never sees zero between hand-over and start.
		mPending.incrementAndGet();
		mWorker.execute(() -> {
			try {
				DordalinService.handleIntent(mApp, intent);
			} catch (Throwable t) {
				t.printStackTrace();
				mFailure.compareAndSet(null, t);
			} finally {
				mPending.decrementAndGet();
			}
		});
	}

	/** As on a device, the page that a web view was given finishes loading: its client hears of it once; true if any did. */
	private boolean finishPageLoads() {
		boolean finished = false;
		for (View v : views()) {
			if (v instanceof WebView) {
				ShadowWebView web = shadowOf((WebView) v);
				// A load is the pair of last URL and last data load; list equality compares both.
				List<Object> load = Arrays.asList(web.getLastLoadedUrl(), web.getLastLoadDataWithBaseURL());
				// put returns the previous pair, so a change means a new load; the client is
				// called only if it exists and at least one of the two is set.
				if (!load.equals(mPageLoads.put((WebView) v, load)) && web.getWebViewClient() != null && (load.get(0) != null || load.get(1) != null)) {
					// A data load reports its base URL; otherwise the loaded URL is reported.
					web.getWebViewClient().onPageFinished((WebView) v, load.get(1) != null ? web.getLastLoadDataWithBaseURL().baseUrl : web.getLastLoadedUrl());
					finished = true;
				}
			}
		}
		return finished;
	}

	/** Opens the activities the app started and closes those that finished; true if any did. */
	private boolean followActivities() {
		boolean changed = false;
		if (mLastActivity != null) {
			// A plain startActivity also arrives here, with request code -1.
			for (ShadowActivity.IntentForResult started; (started = shadowOf(mLastActivity).getNextStartedActivityForResult()) != null;) {
				// Drains the matching application-level entry so the two records stay in step.
				shadowOf(mApp).getNextStartedActivity();
				open(started.intent, started.requestCode);
				changed = true;
			}
		}
		// Top down, so removing at i leaves the lower indexes valid.
		for (int i = mScreens.size() - 1; i >= 0; i--) {
			Screen screen = mScreens.get(i);
			if (screen.activity().isFinishing()) {
				mScreens.remove(i);
				Screen parent = i > 0 ? mScreens.get(i - 1) : null;
				// Only a screen started for a result hands one back, and a finished bottom screen
				// has no parent to receive it.
				if (parent != null && screen.requestCode >= 0) {
					// As on Android: the result arrives after onStart and before onResume.
					if (parent.stopped) {
						parent.controller.restart();
					}
					// The result code and data are what the finished activity set with setResult.
					shadowOf(parent.activity()).receiveResult(screen.intent, shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
					if (parent.stopped) {
						parent.controller.resume();
						parent.stopped = false;
					}
				}
				// Pauses, stops and destroys the finished activity, skipping steps already run.
				close(screen);
				changed = true;
			}
		}
		markTaskRoot();
		// A new top left stopped is restarted and resumed, for example after the screen above
		// finished without handing back a result.
		if (!mScreens.isEmpty() && mScreens.get(mScreens.size() - 1).stopped) {
			resume(mScreens.get(mScreens.size() - 1));
			changed = true;
		}
		return changed;
	}

	private void open(Intent intent, int requestCode) {
		// An explicit component wins; otherwise the package manager resolves the intent.
		ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(mApp.getPackageManager());
		Class<? extends Activity> activityClass = null;
		try {
			activityClass = component == null ? null : Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// not one of the app's activities
		}
		// No class of the app handles the intent, so it is kept for outside() and answer() instead
		// of being opened.
		if (activityClass == null) {
			System.out.println("(leaves the app: " + intent + ")");
			mOutside = intent;
			mOutsideFrom = current();
			return;
		}
		Screen top = mScreens.isEmpty() ? null : mScreens.get(mScreens.size() - 1);
		// Order as on Android: the old top pauses, the new one is created and resumed, then the
		// old top stops.
		if (top != null && !top.stopped) {
			top.controller.pause();
		}
		Screen screen = new Screen(Robolectric.buildActivity(activityClass, intent), intent, requestCode);
		mScreens.add(screen);
		// Marked before setup, so the new activity knows whether it is the task root during
		// onCreate.
		markTaskRoot();
		// setup() takes the activity through create, start and resume and makes it visible.
		screen.controller.setup();
		mLastActivity = screen.activity();
		if (top != null && !top.stopped) {
			top.controller.stop();
			top.stopped = true;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			// A new task: the screens below it close once it shows.
			while (mScreens.size() > 1) {
				// Removes screens from the bottom until only the new one is left.
				close(mScreens.remove(0));
			}
			markTaskRoot();
		}
	}

	/** As on Android, the bottom screen is the root of the task, and those opened over it are not. */
	private void markTaskRoot() {
		for (int i = 0; i < mScreens.size(); i++) {
			shadowOf(mScreens.get(i).activity()).setIsTaskRoot(i == 0);
		}
	}

	private static void resume(Screen screen) {
		if (screen.stopped) {
			// restart() runs onRestart and onStart before resume.
			screen.controller.restart().resume();
			screen.stopped = false;
		}
	}

	private static void close(Screen screen) {
		// A stopped screen has already paused and stopped, so only destroy is left.
		if (!screen.stopped) {
			screen.controller.pause().stop();
		}
		screen.controller.destroy();
	}

	// What is on the screen

	/** The shown windows of the activity on top, top first: its popups and dialogs, then the activity's own. */
	private List<View> windows() {
		List<View> out = new ArrayList<>();
		if (current() == null) {
			return out;
		}
		// Windows attached to the activity's tokens belong to it; each found window's own token is
		// added, so a popup over that activity's dialog is found too.
		Set<IBinder> tokens = new HashSet<>(Arrays.asList(current().getActivityToken(), current().getWindow().getDecorView().getWindowToken()));
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window.isShown() && tokens.contains(((WindowManager.LayoutParams) window.getLayoutParams()).token)) {
				// WindowManagerGlobal lists windows in the order they were added, so inserting at
				// 0 puts the newest on top: activity, dialog, popup gives popup, dialog, activity.
				out.add(0, window);
				tokens.add(window.getWindowToken());
			}
		}
		return out;
	}

	/** All views of the windows on the screen, top window first. */
	private List<View> views() {
		List<View> views = new ArrayList<>();
		for (View window : windows()) {
			collect(window, views);
		}
		return views;
	}

	/** The shown view with this id name in the top window that has one. */
	@SuppressWarnings("unchecked")
	public <T extends View> T find(String idName) {
		// 0 means no id resource has this name.
		int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + idName);
		}
		// A hidden match is a fallback only within its own window, so a hidden view in a top
		// dialog wins over a shown one below it.
		View hidden = null;
		for (View window : windows()) {
			List<View> views = new ArrayList<>();
			collect(window, views);
			for (View v : views) {
				if (v.getId() == id && v.isShown()) {
					return (T) v;
				}
				if (v.getId() == id && hidden == null) {
					hidden = v;
				}
			}
			if (hidden != null) {
				return (T) hidden;
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on " + screenName());
	}

	/**
	 * The shown view in the top window that has one that shows this text, or whose description
	 * (for a screen reader) is this text; else the shown text view that holds the text.
	 */
	public View findText(String text) {
		for (View window : windows()) {
			List<View> views = new ArrayList<>();
			collect(window, views);
			View holding = null;
			for (View v : views) {
				// Non-text views match only by content description.
				CharSequence shown = v instanceof TextView ? ((TextView) v).getText() : "";
				if (v.isShown() && (text.contentEquals(shown) || text.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()))) {
					return v;
				}
				// The first shown view containing the text is the fallback; for example, "$59.99"
				// finds purchase_button showing "One-time purchase\n$59.99".
				if (v.isShown() && holding == null && shown.toString().contains(text)) {
					holding = v;
				}
			}
			if (holding != null) {
				return holding;
			}
		}
		throw new IllegalArgumentException("no text \"" + text + "\" on\n" + screenText());
	}

	private View field(String idName) {
		View view = find(idName);
		// A text input layout's inner edit text takes the typing.
		return view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view;
	}

	/**
	 * Depth first, each parent before its children.
	 */
	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private String screenName() {
		return current() == null ? "(no screen)" : current().getClass().getSimpleName();
	}

	/** The texts shown, each as "[id name] text"; fields show their hint when empty, web views their text. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View window : windows()) {
			List<View> views = new ArrayList<>();
			collect(window, views);
			for (View v : views) {
				String text = null;
				if (v instanceof TextView && v.isShown()) {
					TextView tv = (TextView) v;
					// An empty edit text shows its hint in parentheses; other empty texts are left
					// out.
					text = tv.getText().length() > 0 ? tv.getText().toString()
							: v instanceof EditText && tv.getHint() != null ? "(" + tv.getHint() + ")" : null;
				} else if (v instanceof WebView && v.isShown() && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
					// Tags become spaces and runs of whitespace collapse, leaving the page's
					// visible words.
					text = shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
				}
				if (text != null && !text.isEmpty()) {
					// Views without an id, or whose id has no resource name, get no prefix.
					String name = v.getId() == View.NO_ID ? "" : idName(v.getId());
					// Line breaks become spaces, so purchase_button reads "[purchase_button]
					// One-time purchase $59.99".
					out.add((name.isEmpty() ? "" : "[" + name + "] ") + text.replace('\n', ' '));
				}
			}
		}
		return out;
	}

	private String idName(int id) {
		try {
			// Ids made at runtime have no resource entry, and the lookup throws for them.
			return mApp.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The screen's name and texts, one a line. */
	public String screenText() {
		StringBuilder out = new StringBuilder("== ").append(screenName()).append('\n');
		for (String text : texts()) {
			out.append("   ").append(text).append('\n');
		}
		return out.toString();
	}

	/**
	 * Saves the screen as a PNG: the activity's window, dialogs drawn on it in the middle. It
	 * shows pixels only under @GraphicsMode(NATIVE).
	 */
	public File screenshot(File png) {
		List<View> windows = windows();
		if (windows.isEmpty()) {
			throw new IllegalStateException("no screen is open");
		}
		// The activity's own window is last in top-first order.
		View base = windows.get(windows.size() - 1);
		int width = mApp.getResources().getDisplayMetrics().widthPixels;
		int height = mApp.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The base window is drawn first so that dialogs land on it.
		windows.sort(Comparator.comparingInt(w -> w == base ? 0 : 1));
		for (View window : windows) {
			if (window.getWidth() == 0 || window.isLayoutRequested()) {
				// The base fills the screen exactly; dialogs measure at most the screen size and
				// keep their own size.
				int mode = window == base ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
				window.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
				window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			}
			canvas.save();
			// Centers the window; the full-screen base gets offset 0.
			canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		// Creates the file's folder first.
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png;
	}

	/**
	 * Closes the screens, stops the worker and the server, drops the server's data and what the
	 * app kept for the life of its process.
	 */
	@Override
	public void close() {
		// Top screen first, each paused, stopped and destroyed.
		while (!mScreens.isEmpty()) {
			close(mScreens.remove(mScreens.size() - 1));
		}
		// shutdownNow interrupts a running service intent and drops queued ones; the host then
		// waits up to 10 s for the worker to end.
		mWorker.shutdownNow();
		try {
			mWorker.awaitTermination(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mServer.stop();
		// File.delete removes only empty folders, so each folder's files go first.
		File[] files = mStateDir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			File[] inner = f.listFiles();
			for (File g : inner == null ? new File[0] : inner) {
				g.delete();
			}
			f.delete();
		}
		mStateDir.delete();
		// Static state is reset last, after the screens that use it are closed.
		freshProcess();
	}

	/**
	 * Robolectric keeps the classes, and so their static state, from one test to the next, and the
	 * next test's application starts before start(): what the app keeps for the life of its
	 * process (the logged user and server settings, the subscriptions engine and its history, the
	 * upgrade prompt's counters, Trumpet and its set-up, the file provider's folders, a test's
	 * billing) goes here, as a new process starts without it.
	 */
	private static void freshProcess() {
		// FileProvider's cached entries are cleared so the next test's provider builds them again.
		try {
			((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
			field(MM_SubscriptionsEngine.class, "engineInstance").set(null, null);
			field(UpgradePromoHelper.class, "appOpenFlowConfig").set(null, null);
			field(UpgradePromoHelper.class, "appResumedCounter").set(null, -1);
			field(UpgradePromoHelper.class, "appOpenedPromptDisplayedSession").set(null, -1L);
			// These are instance fields, so they are set on the object DordalinApp.getApp()
			// returns, and a new AppConfig replaces the old one.
			field(DordalinApp.class, "mLoggedUser").set(DordalinApp.getApp(), null);
			field(DordalinApp.class, "mAppConfig").set(DordalinApp.getApp(), new AppConfig());
			field(DordalinApp.class, "mStartedActivities").set(DordalinApp.getApp(), 0);
			field(MM_Trumpet.class, "sInstance").set(null, null);
			field(TrumpetHelper.class, "initialized").set(null, false);
			field(TrumpetHelper.class, "bottomBannerAd").set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Clears the products and purchases a test seeded.
		MM_BillingManager.Testing.reset();
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// setAccessible lets the reflective reads and writes reach private fields.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
