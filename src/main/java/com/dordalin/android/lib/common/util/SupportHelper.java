/*
 * Opens a support mail through MM_SupportHelper. The mail carries the app name, the owned in-app
 * products and subscriptions from CredentialsStore, and a User line when someone is logged in. A
 * given message goes through the longer overload as its last argument, and no message uses the
 * shorter one.
 */
package com.dordalin.android.lib.common.util;

import android.content.Context;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import io.torverel.commons.android.MM_SupportHelper;

/**
 * Opens a mail to support with the app's details (purchases, subscriptions, user) attached.
 */
public class SupportHelper {

    public static void contactSupport(Context context) {
        // Null selects the shorter MM_SupportHelper call below.
        contactSupport(context, null);
    }

    /**
     * message starts the mail; without one the usual opening line is used.
     */
    public static void contactSupport(Context context, String message) {
        MM_SupportHelper.MM_SupportMetadata metadata = new MM_SupportHelper.MM_SupportMetadata(
                context.getString(R.string.app_name),
                CredentialsStore.getOwnedIapProducts(),
                CredentialsStore.getOwnedSubscriptionsProducts());

        UserData user = DordalinApp.getApp().getLoggedUser();
        // With no logged-in user the extra metadata is null rather than an empty line.
        String additionalMetadata = (user != null) ? "User: " + user.getUserId() : null;

        if (message != null) {
            MM_SupportHelper.contactSupport(context, context.getString(R.string.support_email_address), metadata, null,
                    false, additionalMetadata, null, message);
        } else {
            MM_SupportHelper.contactSupport(context, context.getString(R.string.support_email_address), metadata, null,
                    false, additionalMetadata);
        }
    }
}
