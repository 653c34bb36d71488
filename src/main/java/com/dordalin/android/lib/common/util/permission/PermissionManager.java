/*
 * Runs a runtime permission request from start to answer. requestPermission checks the current
 * grant and may show the handler's preauth dialog; askSystem then adds a headless RequestFragment
 * that shows the system prompt. The fragment passes the answer through a wrapping handler, which
 * may show the one-time denied dialog before calling the caller's handler. Per-request state lives
 * only in the fragment and the wrapper; the manager holds nothing but its single instance.
 */
package com.dordalin.android.lib.common.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

/**
 * Asks for runtime permissions. The system prompt is run from a small fragment added to the
 * screen, which gets the answer and removes itself.
 */
public class PermissionManager {

    private static final String REQUEST_FRAGMENT_TAG = "permission-request";
    /**
     * Checked in onRequestPermissionsResult so that answers to any other request code reaching the
     * fragment are ignored.
     */
    private static final int REQUEST_CODE = 0x5e;

    private static PermissionManager sInstance = null;

    /**
     * Created on first use; synchronized so two threads can't each create an instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionManager();
        }
        return sInstance;
    }

    /**
     * A permission already held is reported granted at once. With checkOnly nothing is asked and
     * a missing permission is reported denied. Otherwise the handler's explanation is shown if it
     * wants one, then the system prompt. With showDeniedDialog, a refusal is followed, once per
     * permission ever, by a dialog that says the feature needs it.
     */
    public void requestPermission(final DordalinActivity activity, final String permission, boolean checkOnly,
                                  final boolean showDeniedDialog, final IPermissionCheckHandler handler) {
        // Already held: no dialog of any kind is shown, even when showDeniedDialog is set.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onCheckComplete(IPermissionCheckHandler.Result.eGranted);
            return;
        }

        if (checkOnly) {
            handler.onCheckComplete(IPermissionCheckHandler.Result.eDenied);
            return;
        }

        // Wraps the caller's handler so every system-prompt answer passes the denied-dialog check;
        // the caller's handler is called after it for every result.
        final IPermissionCheckHandler deniedDialogHandler = new IPermissionCheckHandler() {
            @Override
            public void onCheckComplete(Result result) {
                if (result == Result.eDenied && showDeniedDialog
                        && !CredentialsStore.getPermissionDeniedPostDialogShown(permission)) {
                    // Recorded before the dialog is shown, so it appears at most once per
                    // permission even if the user never sees this one.
                    CredentialsStore.setPermissionDeniedPostDialogShown(permission);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", activity.getString(R.string.popup_permission_denied_title));
                    bundle.putString("body", activity.getString(R.string.popup_permission_denied_body));
                    bundle.putString("cancel-label", activity.getString(R.string.popup_default_button_label_dismiss));
                    activity.showDordalinDialog(DialogFactory.DialogType.eDialogText, bundle, null);
                }
                handler.onCheckComplete(result);
            }
        };

        // Refusing the preauth dialog reports ePreauthDenied straight to the caller's handler, not
        // through the wrapper, so no denied dialog follows. The dialog can't be cancelled, so it
        // closes only through one of its buttons.
        if (handler.shouldShowPreauthDialog()) {
            new AlertDialog.Builder(activity)
                    .setTitle(handler.getPreauthTitle())
                    .setMessage(handler.getPreauthBody())
                    .setCancelable(false)
                    .setPositiveButton(R.string.popup_default_button_ok, (dialog, which) ->
                            askSystem(activity, permission, deniedDialogHandler))
                    .setNegativeButton(R.string.popup_default_button_label_dismiss, (dialog, which) ->
                            handler.onCheckComplete(IPermissionCheckHandler.Result.ePreauthDenied))
                    .show();
        } else {
            askSystem(activity, permission, deniedDialogHandler);
        }
    }

    /**
     * On Android 13 and later, asks once per screen start for the right to post notifications, if
     * it is not held yet.
     */
    public void maybeRequestNotificationsPermission(DordalinActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // Neither preauth nor denied dialog is shown, and the result is ignored.
        requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS, false, false, result -> { });
    }

    /**
     * Opens the system settings page of this app, where permissions can be turned on.
     */
    public void gotoAppPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private void askSystem(FragmentActivity activity, String permission, IPermissionCheckHandler handler) {
        // Adding a fragment after the state is saved would throw, and a finishing screen can't
        // show the prompt, so both cases count as denied.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            handler.onCheckComplete(IPermissionCheckHandler.Result.eDenied);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Passed by field, not by arguments, so a fragment rebuilt by the system has neither
        // value; onCreate relies on that.
        fragment.mPermission = permission;
        fragment.mHandler = handler;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, REQUEST_FRAGMENT_TAG).commit();
    }

    /**
     * Shows the system prompt for one permission and hands the answer on. A copy that Android
     * recreates has no handler and just goes away.
     */
    public static class RequestFragment extends Fragment {
        private String mPermission = null;
        private IPermissionCheckHandler mHandler = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mHandler == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The system prompt's answer comes back to this fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{mPermission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mHandler == null) {
                return;
            }
            // An empty grantResults, which Android gives when the request is interrupted, counts
            // as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            IPermissionCheckHandler handler = mHandler;
            // Cleared before removal and before the callback, so a second delivery is stopped by
            // the check above and the handler runs once.
            mHandler = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            handler.onCheckComplete(granted ? IPermissionCheckHandler.Result.eGranted : IPermissionCheckHandler.Result.eDenied);
        }
    }
}
