/*
 * Shows a one-time notice dialog built from a view binding and guarded by a flag in
 * CredentialsStore. The flag is set only when the user accepts, so a dialog that goes away any
 * other way, such as with its screen, comes back on the next call. The terms and privacy buttons
 * leave the dialog open.
 */
package com.dordalin.android.lib.nutritionapp.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.DialogNewOwnershipAnnouncementBinding;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.torverel.ivorysdk.core.Ivory_Java;

/**
 * Tells a returning user, once, that the app has a new owner. A fresh install is marked as told
 * at its first launch, so it never sees this.
 */
public class NewOwnershipAnnouncementHelper {

    private static final String TERMS_OF_SERVICE_URL = "https://publisher.example/terms-of-service/";

    public static void maybeShowAnnouncement(final Activity activity) {
        // Skipped on a closing screen; the flag stays unset so a later screen still shows it.
        if (CredentialsStore.isNewOwnershipAnnounced() || activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity);
        DialogNewOwnershipAnnouncementBinding binding = DialogNewOwnershipAnnouncementBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Only the accept button closes it, so the notice is not missed by a stray tap.
        dialog.setCancelable(false);

        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissing so the notice never shows again, even if this screen goes
                // away right after.
                CredentialsStore.setNewOwnershipAnnounced(true);
                dialog.dismiss();
            }
        });
        binding.termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openWebsite(activity, TERMS_OF_SERVICE_URL);
            }
        });
        binding.privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy through the consent helper rather than a link of its
                // own.
                Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView();
            }
        });

        dialog.show();
    }
}
