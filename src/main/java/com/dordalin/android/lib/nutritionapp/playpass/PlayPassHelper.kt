/*
 * Keeps the locally stored Play Pass ownership flag in step with the backend. checkPlayPass works
 * out ownership from the owned purchases or from a forced setting, and stores it at once. It
 * uploads the status on the io executor only when the flag, the logged user or the last sync
 * result calls for it, then reports on the main thread that an upload ran. userLoggedOut clears
 * the flags and uploads false, and forceGooglePlayPass stores the override and reruns the check.
 * All shared state lives in CredentialsStore: the owned flag, the force flag, the last sync
 * failure and the last synced user id.
 */
package com.dordalin.android.lib.nutritionapp.playpass

import android.content.Context
import com.dordalin.android.lib.common.util.AppExecutors
import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore
import kotlin.jvm.JvmStatic

@Suppress("unused", "SameParameterValue")
object PlayPassHelper {

    /**
     * Compared against the sku of each owned item, and a match marks Play Pass as owned.
     */
    const val PLAY_PASS_PRODUCT_ID = "play_pass_unlocks_everything_remove_ads"

    private const val TAG = "PlayPassHelper"

    @JvmStatic
    fun checkPlayPass(context: Context, ownedProducts: List<IPruchaseMethodProvider.OwnedItem>?, completionCallback: ((Boolean) -> Unit)? = null) {
        val forceGooglePlayPass = CredentialsStore.isForceGooglePlayPass()
        val user = DordalinApp.getApp().let { if (it.isLoggedIn) it.loggedUser else null }
        // True only when a logged user with an id differs from the id saved after the last
        // successful upload, so a logged-out user or a null id never counts as a change.
        val userChanged = user?.userId != null && user.userId != CredentialsStore.getLastPlayPassSyncUserId()

        val currentPlayPassDetected = CredentialsStore.isPlayPassProductOwned()
        // The force flag wins, and items with a null sku are dropped; with null ownedProducts, as
        // forceGooglePlayPass passes, detection rests on the force flag alone.
        val playPassDetected = forceGooglePlayPass || (ownedProducts?.mapNotNull { it.sku }?.contains(PLAY_PASS_PRODUCT_ID) ?: false)
        DordalinApp.debugLog(TAG, "checkPlayPass: playPassDetected? $playPassDetected")

        // Stored before the comparison below, which uses the earlier value already held in
        // currentPlayPassDetected.
        CredentialsStore.setPlayPassProductOwned(playPassDetected)
        val isLastSyncFailed = CredentialsStore.isLastPlayPassSyncFailed()

        // While the force flag is set, every call uploads again.
        if (currentPlayPassDetected != playPassDetected || userChanged || isLastSyncFailed || forceGooglePlayPass) {
            DordalinApp.debugLog(TAG, "checkPlayPass: new status: " +
                    "playPassDetected? $playPassDetected, " +
                    "userChanged? $userChanged, " +
                    "isLastPlayPassSyncFailed? $isLastSyncFailed, " +
                    "isForceGooglePlayPass? $forceGooglePlayPass")

            AppExecutors.ioExecutor.execute  {
                uploadPlayPassStatus(context, playPassDetected)
                AppExecutors.mainThreadExecutor.execute {
                    // True means an upload ran, not that it succeeded; a failure is only kept in
                    // CredentialsStore.
                    completionCallback?.invoke(true)
                }
            }
        } else {
            DordalinApp.debugLog(TAG, "checkPlayPass: status unchanged")
            // Runs on the caller's thread here, unlike the upload branch.
            completionCallback?.invoke(false)
        }
    }

    @JvmStatic
    fun userLoggedOut(context: Context) {
        CredentialsStore.setPlayPassProductOwned(false)
        CredentialsStore.setLastPlayPassSyncFailed(false)

        AppExecutors.ioExecutor.execute  {
            // Runs before the synced user id is cleared, so a later login by any user counts as a
            // change.
            uploadPlayPassStatus(context, false, false)
            CredentialsStore.setLastPlayPassSyncUserId(null)
        }
    }

    @JvmStatic
    fun forceGooglePlayPass(context: Context, forceEnable: Boolean) {
        DordalinApp.debugLog(TAG, "forceGooglePlayPass: forceEnable? $forceEnable")
        CredentialsStore.setForceGooglePlayPass(forceEnable)
        checkPlayPass(context, null)
    }

    private fun uploadPlayPassStatus(context: Context, isPlayPassActive: Boolean, includeAppConfig: Boolean = true) {
        // Without a logged user nothing is sent, and the failure flag and synced id stay as they
        // were.
        if (DordalinApp.getApp().isLoggedIn) {
            DordalinApp.debugLog(TAG, "uploadPlayPassStatus: start")
            val response = DordalinServiceHelper.getInstance().updatePlayPassActiveStatusBlocking(context, isPlayPassActive, includeAppConfig)
            // A failure sets this flag, so the next checkPlayPass uploads again even when nothing
            // else changed.
            CredentialsStore.setLastPlayPassSyncFailed(!response.isSuccess)
            if (response.isSuccess) {
                CredentialsStore.setLastPlayPassSyncUserId(DordalinApp.getApp().loggedUser?.userId)
            }
            DordalinApp.debugLog(TAG, "uploadPlayPassStatus: done")
        } else {
            DordalinApp.debugLog(TAG, "uploadPlayPassStatus: not logged in")
        }
    }

}
