// Stand-in for the Ivory SDK's Java entry point (the Ivory SDK is not served). It keeps what the
// app reads back: consent statuses, this install's launch count and the in-app message callbacks.
// There is no consent form, message server or debug overlay: asking for consent records it as
// given, and in-app messages arrive only through InAppMessages.Display.
package com.torverel.ivorysdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Ivory_Java {

	private static final String TAG = "Ivory";

	public enum SubscriptionStatus { Subscriber, NonSubscriber }

	public enum ConsentCategory { Functional, Performance, Targeting }

	public enum ConsentStatus { Unknown, ConsentGiven, ConsentDenied }

	public enum SystemEvents { CONSENTS_SdkConsentChanged }

	public enum SystemMetrics { APPLICATION_LaunchCount }

	public interface SystemEventListener {
		/**
		 * Returns true to be removed after this call.
		 */
		boolean Invoke(SystemEvents event, String data);
	}

	public interface ConsentListener {
		void OnConsentCompleted();
	}

	public interface ModuleProcessCompletedListener {
		void OnCompleted(String moduleName);
	}

	public interface MessageListener {
		void OnMessage(String displayString, String eventName);
	}

	public static final Ivory_Java Instance = new Ivory_Java();

	public final Consents Consents = new Consents();
	public final Debug Debug = new Debug();
	public final Events Events = new Events();
	public final InAppMessages InAppMessages = new InAppMessages();
	public final Metrics Metrics = new Metrics();
	public final UserProfile UserProfile = new UserProfile();

	private Ivory_Java() {
		Metrics.countLaunch(PlatformHelper.Instance.GetApplication());
	}

	public class Consents {

		private final Map<ConsentCategory, ConsentStatus> mStatuses = new EnumMap<>(ConsentCategory.class);

		public synchronized ConsentStatus GetUserConsentStatus(ConsentCategory category) {
			ConsentStatus status = mStatuses.get(category);
			return status != null ? status : ConsentStatus.Unknown;
		}

		public synchronized boolean IsReady() {
			return !mStatuses.isEmpty();
		}

		/**
		 * Consent ids are shared with the consent platform's partners; there are none here.
		 */
		public void SetConsentId(String name, String id) {
		}

		/**
		 * Stands for the consent form: the user accepts every category, listeners hear of the
		 * change, then the listener runs.
		 */
		public void RequestConsent(ConsentListener listener) {
			synchronized (this) {
				for (ConsentCategory category : ConsentCategory.values()) {
					mStatuses.put(category, ConsentStatus.ConsentGiven);
				}
			}
			Events.dispatch(SystemEvents.CONSENTS_SdkConsentChanged, "");
			listener.OnConsentCompleted();
		}
	}

	public class Debug {

		public void AddWarning(String message, boolean showInOverlay) {
			Log.w(TAG, message);
		}

		public void ImGuiText(String text) {
		}
	}

	public class Events {

		private final List<SystemEventListener> mListeners = new ArrayList<>();

		/**
		 * Events feed Ivory's remote campaigns, which do not exist here.
		 */
		public void Emit(String eventName) {
			Log.d(TAG, "event " + eventName);
		}

		public synchronized void SystemAddRemovableListener(SystemEvents event, SystemEventListener listener) {
			mListeners.add(listener);
		}

		void dispatch(SystemEvents event, String data) {
			List<SystemEventListener> listeners;
			synchronized (this) {
				listeners = new ArrayList<>(mListeners);
			}
			for (SystemEventListener listener : listeners) {
				if (listener.Invoke(event, data)) {
					synchronized (this) {
						mListeners.remove(listener);
					}
				}
			}
		}
	}

	public class InAppMessages {

		private MessageListener mMessageListener;

		/**
		 * Starts showing messages. No messages are waiting at start, so the queue completes at
		 * once; later messages go to the message listener.
		 */
		public void StartModuleProcess(SubscriptionStatus status, Map<String, String> userProperties,
				ModuleProcessCompletedListener completedListener, MessageListener messageListener, String placement) {
			// Messages go to the activity in front of this application.
			PlatformHelper.Instance.GetApplication();
			synchronized (this) {
				mMessageListener = messageListener;
			}
			completedListener.OnCompleted("InAppMessages");
		}

		/**
		 * Delivers one in-app message (its JSON and the event that triggered it), as Ivory's
		 * message server would. Returns false when no module process has started.
		 */
		public boolean Display(String displayString, String eventName) {
			MessageListener listener;
			synchronized (this) {
				listener = mMessageListener;
			}
			if (listener == null) {
				return false;
			}
			listener.OnMessage(displayString, eventName);
			return true;
		}
	}

	public class Metrics {

		private static final String PREFS = "ivory_metrics";
		private static final String LAUNCH_COUNT = "launch_count";

		private long mLaunchCount;

		/**
		 * Each process start is one launch; the count survives restarts.
		 */
		void countLaunch(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			mLaunchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
			prefs.edit().putLong(LAUNCH_COUNT, mLaunchCount).apply();
		}

		public Long GetValueLong(SystemMetrics metric) {
			return mLaunchCount;
		}
	}

	public class UserProfile {

		/**
		 * The status targets Ivory's remote campaigns, which do not exist here.
		 */
		public void SetAppSubscriptionStatus(SubscriptionStatus status) {
		}
	}

	public static class ConsentHelper {

		private static final String PRIVACY_POLICY_URL = "https://publisher.example/privacy-policy/";

		/**
		 * Opens the privacy policy in the browser instead of Ivory's web view.
		 */
		public static void ShowPrivacyPolicyWebView() {
			Activity activity = PlatformHelper.Instance.GetActivity();
			Context context = activity != null ? activity : PlatformHelper.Instance.GetApplication();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
			if (activity == null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "No browser for the privacy policy");
			}
		}
	}
}
