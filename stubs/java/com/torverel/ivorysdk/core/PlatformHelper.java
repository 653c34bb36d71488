// Stand-in for the Ivory SDK's PlatformHelper (the Ivory SDK is not served). It finds the running
// Application itself, as the SDK does without being handed one, and follows activity lifecycle
// callbacks to know the activity in front.
package com.torverel.ivorysdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class PlatformHelper {

	public static final PlatformHelper Instance = new PlatformHelper();

	private Application mApplication;
	private Activity mActivity;

	private PlatformHelper() {
	}

	/**
	 * Followed anew when the running application is another one (as from one test to the next).
	 */
	public synchronized Application GetApplication() {
		Application current;
		try {
			current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No running application", e);
		}
		if (mApplication != current) {
			mApplication = current;
			mActivity = null;
			mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
				@Override public void onActivityStarted(Activity activity) { }
				@Override public void onActivityResumed(Activity activity) { mActivity = activity; }
				@Override public void onActivityPaused(Activity activity) { }
				@Override public void onActivityStopped(Activity activity) { }
				@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
				@Override public void onActivityDestroyed(Activity activity) {
					if (mActivity == activity) {
						mActivity = null;
					}
				}
			});
		}
		return mApplication;
	}

	/**
	 * The activity last resumed, or null once it is destroyed or before any has resumed.
	 */
	public Activity GetActivity() {
		GetApplication();
		return mActivity;
	}
}
