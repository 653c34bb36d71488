/*
 * Registers an MM_BroadcastReceiver for the SEND action on the application as soon as this
 * provider is created, so broadcast handling starts without any setup call from the app. The data
 * methods serve no content and return null or 0.
 */
package com.torverel.trumpet.broadcasts;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class MM_ContentProvider extends ContentProvider {
  @Override
  public boolean onCreate() {
    // In onCreate, getContext is cast to Application, which becomes the context the receiver is
    // registered on.
    Application app = (Application) getContext();

    MM_BroadcastReceiver receiver = new MM_BroadcastReceiver();
    IntentFilter filter = new IntentFilter("com.torverel.ivorysdk." + "SEND");
    // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
    ContextCompat.registerReceiver(app, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    // Returning true reports that the provider loaded successfully.
    return true;
  }

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
