package com.dordalin.android.lib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.util.KeyboardHelper;

import java.text.ParseException;
import java.util.Date;

public class Util {

	private static final String TAG = "Util";

	public static String formatUri (String suri) {
		if (!suri.startsWith("http://") && !suri.startsWith("https://")) {
			suri = "http://" + suri;
		}
		return suri;
	}
	
	public static String escapeQuotes(String input) {
		// Surrounds the input with double quotes; null gives "null" in quotes.
		return String.format("\"%s\"", input);
	}
	
	public static String formatApiDate(Date date) {
		return DateTimeHelper.formatApiDate(date);
	}
	
	/**
	 * As DateTimeHelper.parseApiDate, but text that is no date (or none) throws.
	 */
	public static Date parseApiDate(String text) throws ParseException {
		Date date = DateTimeHelper.parseApiDate(text);
		if (date == null) {
			throw new ParseException(text, 0);
		}
		return date;
	}
	
	/**
	 * Plain text made safe to show as HTML: markup characters are escaped and line breaks become
	 * &lt;br&gt;. Null stays null.
	 */
	public static String htmlizeString(String text) {
		if (text == null) {
			return null;
		}
		return TextUtils.htmlEncode(text).replace("\r\n", "<br>").replace("\n", "<br>");
	}
	
	public static void hideSoftKeyboard(Context context, View view) {
		KeyboardHelper.hideSoftKeyboard(context, view);
	}
	
	public static void showSoftKeyboard(Context context, View view) {
		KeyboardHelper.showSoftKeyboard(context, view);
	}
	
	public static boolean isDoneAction(int actionId, KeyEvent event) {
		return KeyboardHelper.isDoneAction(actionId, event);
	}
	
	/**
	 * Opens the page in the device's browser; without one, nothing happens.
	 */
	public static void openWebsite(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formatUri(url)));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DordalinApp.errorLog(TAG, "no browser for " + url);
		}
	}
	
	/**
	 * A progress popup that stays until the screen's dialogs are removed, for an update sent to the
	 * server.
	 */
	public static void showUpdatingDialog(DordalinActivity activity) {
		showProgress(activity, R.string.popup_updating_title);
	}
	
	/**
	 * A progress popup that stays until the screen's dialogs are removed, while a reply is awaited.
	 */
	public static void showWaitingPopup(DordalinActivity activity) {
		showProgress(activity, R.string.popup_waiting_title);
	}
	
	private static void showProgress(DordalinActivity activity, int titleRes) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", activity.getString(titleRes));
		bundle.putBoolean("cancelable", false);
		activity.showDordalinDialog(DialogFactory.DialogType.eProgress, bundle, null);
	}
}
