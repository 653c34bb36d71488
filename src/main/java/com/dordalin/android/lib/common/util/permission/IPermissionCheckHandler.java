/*
 * Callback contract for a permission request: onCheckComplete receives the Result, and a handler
 * overrides the default methods to opt into a preauth dialog and supply its title and body.
 */
package com.dordalin.android.lib.common.util.permission;

/**
 * Told how a permission request ended. A handler may ask for an app dialog explaining the need
 * before the system prompt (the "preauth" dialog).
 */
public interface IPermissionCheckHandler {

    enum Result {
        eGranted,
        eDenied,
        /** The user turned down the app's explanation, so the system prompt was never shown. */
        ePreauthDenied
    }

    void onCheckComplete(Result result);

    default boolean shouldShowPreauthDialog() {
        return false;
    }

    default String getPreauthTitle() {
        return null;
    }

    default String getPreauthBody() {
        return null;
    }
}
