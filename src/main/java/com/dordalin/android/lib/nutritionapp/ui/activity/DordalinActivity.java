/*
 * Lifecycle callbacks here keep a paused flag that the rest of the class reads: a user-details
 * broadcast heard while paused is held until onResume, where queued resume actions also run.
 * Dialogs are built by DialogFactory and added to the fragment manager on the UI thread under one
 * shared tag. Their results come back through onDialogResult, which for the external-picture
 * dialog starts the camera or gallery; the picture then returns through onActivityResult and
 * reaches subclasses as onExternalPicTaken. Launch tracking uses the launch mode read in onCreate,
 * the tracking id got in onPostCreate and the subclass's content id, and is checked again in
 * onRestart.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.BaseAnalyticsView;
import com.dordalin.android.lib.nutritionapp.broadcast.FdctBroadcastManager;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinDialog;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DordalinSimpleDialog;
import com.dordalin.android.lib.nutritionapp.ui.dialog.ExternalPictureDialog;
import com.dordalin.android.lib.nutritionapp.ui.dialog.SimpleTextDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base of every screen: shows the app's dialogs and hears their results, runs actions queued for
 * the next resume, turns camera and gallery results into onExternalPicTaken, tells the screen when
 * the logged-in user's details change, and keeps the launch-mode bookkeeping of ActivityUtil.
 */
public abstract class DordalinActivity extends AppCompatActivity implements DordalinDialog.IDialogListener, BaseAnalyticsView
{
	private static final String TAG = "DordalinActivity";
	/**
	 * Every dialog is added under this one tag; removeAllDialogs and isDialogShown find dialogs by
	 * their type, not by the tag, so several open dialogs are all seen.
	 */
	private static final String DIALOG_TAG = "dordalin-dialog";
	
	/**
	 * Starts true so that a broadcast arriving between onCreate and the first onResume is deferred
	 * just like one that arrives during a pause.
	 */
	private boolean mIsPaused = true;
	/**
	 * Filled by addPendingResumeAction and emptied on every onResume.
	 */
	private final ArrayList<Runnable> mPendingResumeActions = new ArrayList<Runnable>();
	/**
	 * Only a flag, not a count: three changes while paused lead to a single
	 * onUserInformationChanged call on resume.
	 */
	private boolean mUserInformationChangedWhilePaused = false;
	
	/**
	 * Replaced in onCreate by the mode the starter put in the intent; both tracking calls use it.
	 */
	private ActivityUtil.LaunchMode mLaunchMode = ActivityUtil.LaunchMode.eMultipleInstance;
	/**
	 * Zero until onPostCreate tracks the launch, and stays zero for a screen that was already
	 * finishing then; onRestart hands it back to ActivityUtil.
	 */
	private int mTrackingId = 0;
	
	/**
	 * Details of the logged-in user changed (FdctBroadcastManager). A paused screen catches up on
	 * its next resume.
	 */
	private final BroadcastReceiver mUserDetailsReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (isPaused())
			{
				mUserInformationChangedWhilePaused = true;
			}
			else
			{
				onUserInformationChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mLaunchMode = ActivityUtil.LaunchMode.fromString(getIntent().getStringExtra(ActivityUtil.PARAM_NAME_LAUNCH_MODE));
		
		// Registered for the whole life of the screen, from here to onDestroy, which is why the
		// receiver itself has to check the paused flag.
		LocalBroadcastManager.getInstance(this).registerReceiver(mUserDetailsReceiver, new IntentFilter(FdctBroadcastManager.ACTION_USER_DETAILS_UPDATED));
	}
	
	/**
	 * The launch is tracked once the subclass's onCreate has run, so getLaunchContentId can use
	 * what it read from the intent.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// A screen that gave up in onCreate is not tracked; it may not know its content.
		if (!isFinishing())
		{
			mTrackingId = ActivityUtil.trackActivityCreated(this, mLaunchMode, getLaunchContentId());
		}
	}
	
	/**
	 * A single-unique screen that a newer instance of the same content replaced closes when the
	 * user comes back to it.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// Passes the id got in onPostCreate so ActivityUtil judges this particular instance, not
		// just any screen with the same content id.
		if (ActivityUtil.trackSouldFinishOnRestart(this, mLaunchMode, getLaunchContentId(), mTrackingId))
		{
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		onActivityBroughtToFront(intent);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Cleared before the catch-up call and the queued actions below, so anything they check
		// through isPaused sees the screen as running.
		mIsPaused = false;
		
		if (shouldTrackPageView())
		{
			AnalyticsHelper.activityStart(this);
		}
		
		if (mUserInformationChangedWhilePaused)
		{
			mUserInformationChangedWhilePaused = false;
			onUserInformationChanged();
		}
		
		// Actions queued while running are run in order; actions they queue wait for the next
		// resume.
		ArrayList<Runnable> actions = new ArrayList<Runnable>(mPendingResumeActions);
		// Copying first and clearing the field lets an action call addPendingResumeAction without
		// changing the list being iterated.
		mPendingResumeActions.clear();
		for (Runnable action : actions)
		{
			action.run();
		}
	}
	
	@Override
	protected void onPause()
	{
		// Set before super.onPause, so any broadcast from here on is held for the next resume.
		mIsPaused = true;
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy, pairing the registration made in onCreate with the
		// same receiver object.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserDetailsReceiver);
		
		super.onDestroy();
	}
	
	/**
	 * Going back from a screen that the user can't sensibly end on, when it is the last one left,
	 * leads home.
	 */
	@Override
	public void onBackPressed()
	{
		// For example, with this screen alone in its task and the default false from
		// isActivityFitToBeLastWhileNavigatingBack, home is started and super.onBackPressed then
		// still closes this screen.
		if (isTaskRoot() && !isActivityFitToBeLastWhileNavigatingBack())
		{
			ActivityUtil.startHomeActivity(this);
		}
		
		super.onBackPressed();
	}
	
	/**
	 * The closing animation is the one the starter stored in the intent.
	 */
	@Override
	public void finish()
	{
		super.finish();
		
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_IN))
		{
			// Called after super.finish because the override applies to the transition finish has
			// just begun; a missing out-animation extra reads as 0, which Android takes as no
			// animation.
			overridePendingTransition(intent.getIntExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_IN, 0), intent.getIntExtra(ActivityUtil.PARAM_NAME_BACK_ANIM_OUT, 0));
		}
	}
	
	/***************************************************************************
	 * Lifecycle helpers
	 */
	
	/**
	 * Runs on the next onResume, even when this screen is running now.
	 */
	public void addPendingResumeAction(Runnable action)
	{
		mPendingResumeActions.add(action);
	}
	
	public boolean isPaused()
	{
		return mIsPaused;
	}
	
	/**
	 * The DordalinFragment in the given container, or null when it holds none.
	 */
	public DordalinFragment findFragment(int id)
	{
		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		return (fragment instanceof DordalinFragment) ? (DordalinFragment)fragment : null;
	}
	
	/***************************************************************************
	 * Hooks for subclasses
	 */
	
	protected void onExternalPicTaken(boolean success, Bitmap image)
	{
	}
	
	protected void onUserInformationChanged()
	{
	}
	
	/**
	 * The screen was started again while it was open (single-instance launch).
	 */
	protected void onActivityBroughtToFront(Intent intent)
	{
	}
	
	/**
	 * The default false makes every root screen open home when backed out of; a screen that can
	 * stand as the last one returns true.
	 */
	protected boolean isActivityFitToBeLastWhileNavigatingBack()
	{
		return false;
	}
	
	/**
	 * What this instance shows, for single-unique launches; null stands for "default".
	 */
	protected String getLaunchContentId()
	{
		return null;
	}
	
	public boolean shouldTrackPageView()
	{
		// Read on every onResume; false keeps this screen out of AnalyticsHelper.activityStart.
		return true;
	}
	
	@Override
	public String getAnalyticsViewName()
	{
		// The runtime class's simple name, so each subclass reports under its own name without
		// overriding this.
		return getClass().getSimpleName();
	}
	
	/***************************************************************************
	 * Dialogs
	 */
	
	public void showDordalinDialog(DialogFactory.DialogType type, Bundle parameters)
	{
		// The shorter overloads fill in a null analytics name and source, keepBackStack false and
		// skipAnalytics false, so all of them close open dialogs first.
		showDordalinDialog(type, parameters, null);
	}
	
	public void showDordalinDialog(DialogFactory.DialogType type, Bundle parameters, String analyticsName)
	{
		showDordalinDialog(type, parameters, analyticsName, false, false, null);
	}
	
	public void showDordalinDialog(DialogFactory.DialogType type, Bundle parameters, String analyticsName, String analyticsSource)
	{
		showDordalinDialog(type, parameters, analyticsName, false, false, analyticsSource);
	}
	
	public void showDordalinDialog(DialogFactory.DialogType type, Bundle parameters, String analyticsName, boolean keepBackStack, boolean skipAnalytics)
	{
		showDordalinDialog(type, parameters, analyticsName, keepBackStack, skipAnalytics, null);
	}
	
	/**
	 * Unless keepBackStack is set, the dialogs already open are closed first. May be called from
	 * any thread; the dialog is shown on the UI thread, and not at all once the screen is closing.
	 */
	public void showDordalinDialog(final DialogFactory.DialogType type, final Bundle parameters, final String analyticsName,
			final boolean keepBackStack, final boolean skipAnalytics, final String analyticsSource)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The runnable may run after the screen began closing, so the state is checked
				// when it runs, not when it was posted.
				if (isFinishing() || isDestroyed())
				{
					return;
				}
				
				DordalinDialog dialog = DialogFactory.buildDialog(type, parameters, analyticsName, skipAnalytics, analyticsSource);
				// An unknown type is only logged; nothing is shown and the dialogs already open
				// stay.
				if (dialog == null)
				{
					DordalinApp.warningLog(TAG, "no dialog for " + type);
					return;
				}
				
				if (!keepBackStack)
				{
					// On the UI thread runOnUiThread runs the removal at once, so the old dialogs
					// are dismissed before the new one is added.
					removeAllDialogs();
				}
				
				// Allowing state loss lets a dialog be added even after the state was saved, at
				// the cost that it may not come back when the screen is restored.
				getSupportFragmentManager().beginTransaction().add(dialog, DIALOG_TAG).commitAllowingStateLoss();
			}
		});
	}
	
	/**
	 * An error this screen can't go on after: the message is shown, and closing it closes the
	 * screen. With cancelable false only the dialog's button closes it.
	 */
	protected void crashAndBurn(String title, String body, boolean cancelable)
	{
		Bundle bundle = new Bundle();
		bundle.putString(DordalinSimpleDialog.PARAM_TITLE, title);
		bundle.putString(DordalinSimpleDialog.PARAM_BODY, body);
		bundle.putBoolean(DordalinDialog.PARAM_CANCELABLE, cancelable);
		// This flag is what ties closing the dialog to closing the screen; the text dialog reads
		// it.
		bundle.putBoolean(SimpleTextDialog.PARAM_KILL_ACTIVITY, true);
		
		showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
	}
	
	public void removeAllDialogs()
	{
		// Called from another thread, the dismissals happen later on the UI thread, so
		// isDialogShown may still report true right after this returns.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				FragmentManager manager = getSupportFragmentManager();
				for (Fragment fragment : manager.getFragments())
				{
					if (fragment instanceof DordalinDialog)
					{
						((DordalinDialog)fragment).dismissAllowingStateLoss();
					}
				}
			}
		});
	}
	
	public boolean isDialogShown()
	{
		for (Fragment fragment : getSupportFragmentManager().getFragments())
		{
			// A dialog being dismissed stays in the fragment list until its transaction runs;
			// isRemoving keeps it from counting.
			if (fragment instanceof DordalinDialog && !fragment.isRemoving())
			{
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public DordalinActivity getDordalinActivity()
	{
		return this;
	}
	
	/**
	 * Handles the picture source the external-picture dialog asked for; other results belong to
	 * the subclass.
	 */
	@Override
	public void onDialogResult(DialogFactory.DialogType type, boolean ok, Bundle result)
	{
		// Other dialog types, and cancelled or empty picture results, are left to the subclass's
		// own override.
		if (type == DialogFactory.DialogType.eExternalPicture && ok && result != null)
		{
			// Any source other than the camera constant, including a missing one, goes to the
			// gallery.
			if (ExternalPictureDialog.SOURCE_CAMERA.equals(result.getString(ExternalPictureDialog.PARAM_SOURCE)))
			{
				ActivityUtil.dispatchTakePictureIntent(this, true);
			}
			else
			{
				ActivityUtil.dispatchChoosePictureIntent(this);
			}
		}
	}
	
	@Override
	public void onDialogShown(DialogFactory.DialogType type)
	{
	}
	
	@Override
	public void onDialogDismiss(DialogFactory.DialogType type)
	{
	}
	
	/***************************************************************************
	 * External pictures
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes are ordinals of ActivityUtil's enum, so reordering that enum changes which
		// result lands in which branch; codes of neither kind go to super.
		if (requestCode == ActivityUtil.DordalinActivityRequestCode.eExternalTakePictureCamera.ordinal())
		{
			// Success is only whether a bitmap came back: a cancelled camera and a null from
			// ActivityUtil both report false with a null image.
			Bitmap bitmap = (resultCode == Activity.RESULT_OK) ? ActivityUtil.getExternalBitmapTaken(this) : null;
			onExternalPicTaken(bitmap != null, bitmap);
		}
		else if (requestCode == ActivityUtil.DordalinActivityRequestCode.eExternalTakePictureGallery.ordinal())
		{
			Bitmap bitmap = null;
			// The gallery answers with a content URI in the result intent; without one the call
			// reports failure.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			{
				bitmap = loadBitmap(data.getData());
			}
			onExternalPicTaken(bitmap != null, bitmap);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Failure comes back as null: an unreadable stream is logged, and decodeStream gives null for
	 * data it can't decode; try-with-resources closes the stream either way.
	 */
	private Bitmap loadBitmap(Uri uri)
	{
		try (InputStream stream = getContentResolver().openInputStream(uri))
		{
			return BitmapFactory.decodeStream(stream);
		}
		catch (IOException | SecurityException e)
		{
			DordalinApp.warningLog(TAG, "picture not readable: " + e);
			return null;
		}
	}
}
