/*
 * Scans barcodes through the camera, looks each one up with the product service and routes the
 * answer to a product screen, a result for a listener or a not-found dialog, while also loading a
 * banner ad. The scanner is built once the view exists, but it starts only after the camera
 * permission check answers granted, which sets isScannerActive. Detection is gated by the
 * scanner's shouldDetect flag. A detected barcode, any shown dialog and pausing all turn the flag
 * off, and a delayed runnable turns it back on after resume or dialog dismissal. Service replies
 * for ads and product lookups come back through handleServiceCallback, and every UI change they
 * cause is posted to the main thread.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.Ad
import com.dordalin.android.lib.common.data.AdsData
import com.dordalin.android.lib.common.data.MissingInfo
import com.dordalin.android.lib.common.data.Product
import com.dordalin.android.lib.common.data.ProductNotFound
import com.dordalin.android.lib.common.util.StorageFacility
import com.dordalin.android.lib.common.util.Util
import com.dordalin.android.lib.common.util.permission.IPermissionCheckHandler
import com.dordalin.android.lib.common.util.permission.PermissionManager
import com.dordalin.android.lib.databinding.FragmentCaptureContentBinding
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsCategory
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper
import com.dordalin.android.lib.nutritionapp.service.RequestType
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse
import com.dordalin.android.lib.nutritionapp.subscriptionsengine.SubscriptionsEngineHelper
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory
import com.dordalin.android.lib.nutritionapp.ui.dialog.HelpUsOutDialog

import java.net.HttpURLConnection

class CaptureContentFragment : DordalinFragment() {

    companion object {
        private const val TAG = "CaptureContentFragment"
        /**
         * Wait in milliseconds between a resume or dialog dismissal and detection being switched
         * back on, so 500 gives the user half a second before the next scan counts.
         */
        private const val SHOULD_DETECT_DELAY: Long = 500
    }

    /**
     * When true, a found product is handed back through the listener's onResult instead of opening
     * the product screen.
     */
    var forResult = false
    /**
     * Set only once the camera permission comes back granted; from then on onStart, onResume and
     * restartScanner drive the scanner directly and skip the permission check.
     */
    private var isScannerActive: Boolean = false
    /**
     * Becomes false after the first permission answer arrives; checkPermissions passes its
     * negation to the permission manager, so the first request sends false and every later one
     * sends true.
     */
    private var cameraPermissionFirstCheck = true

    // region Scanning related
    private var fetchingAd: Boolean = false
    /**
     * Last scanned code and its format, kept so that the not-found handling can pass them on to
     * the help-us-out flow after the service answers.
     */
    private var lastUpc: String? = null
    private var lastUpcType: ChefBarcodeFormat? = null
    private var listener: ICaptureContentFragmentListener? = null
    private var detector: BarcodeScanner? = null

    private val shouldDetectedDelay = Handler(Looper.getMainLooper())
    /**
     * Re-enables detection when the delay runs out. If a dialog is still up it does nothing, and
     * the next dialog dismissal posts the runnable again.
     */
    private val shouldDetectedDelayRunnableOn = Runnable {
        if ((activity as? DordalinActivity)?.isDialogShown == true) {
            DordalinApp.debugLog(
                TAG,
                "skipping shouldDetectedDelayRunnableOn as dialog is still shown"
            )
            return@Runnable
        }
        detector?.shouldDetect = true
    }

    // endregion

    private val mainThread: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // region UI Stuff
    private var _binding: FragmentCaptureContentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws, which is
     * why the asynchronous callbacks read _binding instead.
     */
    private val binding: FragmentCaptureContentBinding
        get() = _binding!!
    // endregion

    interface ICaptureContentFragmentListener {
        fun setSearchText(text: String)

        fun onResult(resultCode: Int, data: Intent)
    }


    fun getListener(): ICaptureContentFragmentListener? {
        return listener
    }

    fun setListener(listener: ICaptureContentFragmentListener?) {
        this.listener = listener
    }

    override fun onDialogShown(type: DialogFactory.DialogType?) {
        super.onDialogShown(type)
        //
        // any visible dialog should remove the detector delay runnable to avoid starting the scanner
        //
        DordalinApp.debugLog(TAG, "onDialogShown: ${type?.text}")
        shouldDetectedDelay.removeCallbacks(shouldDetectedDelayRunnableOn)
        // Also stops detection that has already been switched on, not only the pending runnable.
        detector?.shouldDetect = false
    }

    override fun onDialogDismiss(type: DialogFactory.DialogType?) {
        super.onDialogDismiss(type)
        //
        // delay restarting of the detector
        //
        DordalinApp.debugLog(TAG, "onDialogDismiss: ${type?.text}")
        // Removing first leaves only one pending runnable, so after several quick dismissals
        // detection returns 500 ms after the last one.
        shouldDetectedDelay.removeCallbacks(shouldDetectedDelayRunnableOn)
        shouldDetectedDelay.postDelayed(
            shouldDetectedDelayRunnableOn,
            SHOULD_DETECT_DELAY
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DordalinApp.debugLog(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCaptureContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? DordalinSubscriberActivity)?.let {
            binding.doubleBanner.setActivity(it)
        }
        binding.cameraPermissionsButton.setOnClickListener {
            // Without a DordalinActivity the click does nothing.
            PermissionManager.getInstance().gotoAppPermissionSettings(activity as? DordalinActivity ?: return@setOnClickListener)
        }

        //
        // browse link link to the browse activity
        //
        binding.browseLink.setOnClickListener {
            ActivityUtil.startBrowseActivity(activity as? DordalinActivity ?: return@setOnClickListener)
        }
        if (DordalinApp.getApp().isLoggedIn) {
           // Only logged-in users get an ad here at view creation; the login and user-information
           // callbacks below fetch again when that state changes.
           fetchAd()
        }

        // Without a DordalinActivity no detector is created, so every detector call in this class
        // is null-safe.
        val activity = activity as? DordalinActivity ?: return

        //
        // setup scanner
        //
        detector = BarcodeScanner(
            activity,
            binding.previewView,
            object : BarcodeScanner.ScannerListener {
                // Each detection goes to barcodeFound, which switches detection off before
                // starting the lookup.
                override fun onBarcodeDetected(type: ChefBarcodeFormat, value: String) {
                    barcodeFound(type, value)
                }

                // The error dialog is built and shown from a post to the main thread, tagged
                // "scanner-error".
                override fun onError() {
                    mainThread.post {
                        val bundle = Bundle().apply {
                            putString("title", resources.getString(R.string.popup_generalError_title))
                            putString("body", resources.getString(R.string.popup_generalScannerError_body))

                        }
                        (this@CaptureContentFragment.activity as? DordalinActivity)?.showDordalinDialog(
                            DialogFactory.DialogType.eDialogText,
                            bundle,
                            "scanner-error"
                        )
                    }
                }

                override fun onSurfaceReady(width: Int, height: Int) {
                    // Sizes the scan frame to the preview surface width once that width is known.
                    scaleMiddleRect(width)
                }
            }
        )

    }

    override fun onStart() {
        super.onStart()
        // On a later start the permission was already granted, so the scanner is restarted without
        // asking again; otherwise the permission answer starts it.
        if (isScannerActive) {
            detector?.start()
        }
        else {
            checkPermissions()
        }
    }

    override fun onResume() {
        super.onResume()
        DordalinApp.debugLog(TAG, "onResume")
        binding.doubleBanner.resume()

        //
        // if camera permission is granted we can start scanning, it will delayed a bit before the
        // detection is turned on
        //
        if (isScannerActive) {
            // The detector resumes right away, but shouldDetect is set back to true only after
            // SHOULD_DETECT_DELAY.
            detector?.resume()
            shouldDetectedDelay.postDelayed(
                shouldDetectedDelayRunnableOn,
                SHOULD_DETECT_DELAY
            )
        }
    }

    override fun onPause() {
        super.onPause()
        DordalinApp.debugLog(TAG, "onPause")

        // The pending re-enable is removed first so that it cannot switch detection on after the
        // scanner has paused.
        shouldDetectedDelay.removeCallbacks(shouldDetectedDelayRunnableOn)
        detector?.shouldDetect = false
        detector?.pause()

        binding.doubleBanner.pause()
    }

    override fun onStop() {
        super.onStop()
        detector?.shouldDetect = false
        detector?.stop()
        binding.doubleBanner.stop()
    }
    override fun onDestroyView() {
        // The banner is torn down while the binding still exists, and the binding is cleared only
        // after super has run.
        binding.doubleBanner.onDestroy()
        super.onDestroyView()
        _binding = null
    }

    fun windowInsetApplied(windowInsets: WindowInsets) {
        // Pads the container by the system window insets at the top and bottom only, leaving the
        // sides at zero.
        binding.entireContainer.setPadding(
            0, windowInsets.systemWindowInsetTop, 0, windowInsets.systemWindowInsetBottom
        )
    }

    fun restartScanner() {
        // Stop then start recreates a running scanner; before permission is granted this does
        // nothing.
        if (isScannerActive) {
            detector?.stop()
            detector?.start()
        }
    }

    override fun userInformationChanged() {
        // Both user-information and login changes refetch the ad, unless a fetch is already in
        // flight.
        fetchAd()
    }

    override fun loginStateChanged() {
        fetchAd()
    }

    // region Ads
    private fun fetchAd() {
        // Only one ad request at a time: the flag is set after the request goes out and cleared
        // when any eGetAd reply arrives, success or not.
        if (fetchingAd) {
            return
        }
        val handler = DordalinServiceHelper.getInstance()
        // Asks for "double-banner" ads with "scan" as the request's source string; the reply comes
        // back through handleServiceCallback.
        handler.getAd(
            activity as? DordalinActivity ?: return,
            "scan",
            null,
            arrayOf("double-banner"),
            null,
            null
        )
        // If the activity cast fails, the method returns before this line, so no fetch is left
        // marked as pending.
        fetchingAd = true
    }

    private fun handleAdResponse(ads: AdsData): Boolean {
        // The first ad whose type matches "double-banner", ignoring case, is used. For example,
        // with types "native" then "DOUBLE-BANNER", the loop stops at i = 1 and returns true; if
        // nothing matches, it returns false.
        val count = ads.adsCount.toInt()
        var i = 0
        while (i < count) {
            val ad: Ad = ads.getAd(i)
            if ("double-banner".equals(ad.type, ignoreCase = true)) {
                // The response comes on the service's thread: the banner is set on the main
                // thread, if the view is still there.
                mainThread.post { _binding?.doubleBanner?.setAd(ad) }
                return true
            }
            i++
        }
        return false
    }
    // endregion Ads

    private fun scaleMiddleRect(deviceWidth: Int): Int {
        //
        // add the scan_rect to the middle of the screen
        //
        val bitmap: Bitmap
        var bitmap2: Bitmap? = null

        val matrix = Matrix()
        val d = resources.getDrawable(R.drawable.scan_rect)
        val bd = d as BitmapDrawable
        bitmap = bd.bitmap
        val width = bitmap.width
        val height = bitmap.height
        // Both scale factors divide the surface width by the bitmap width, so the frame is scaled
        // evenly. For example, a 300×200 bitmap on a 1080-wide surface scales by 3.6 to 1080×720,
        // and the method returns 720.
        val scaleWidth = deviceWidth.toFloat() / width
        val scaleHeight = deviceWidth.toFloat() / width
        matrix.postScale(scaleWidth, scaleHeight)
        bitmap2 = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            width,
            height,
            matrix,
            true
        )
        val boxWidth = bitmap2!!.width
        val boxHeight = bitmap2.height
        val bmd = BitmapDrawable(resources, bitmap2)
        binding.scanRect.setImageDrawable(bmd)
        // The scaled image replaces the view's drawable, and the background is set to transparent
        // behind it.
        binding.scanRect.setBackgroundResource(R.color.transparent)
        return boxHeight
    }

    private fun checkPermissions() {

        (activity as? DordalinActivity)?.let {
            // The third argument is false on this fragment's first request and true after any
            // answer, and no pre-authorisation dialog is shown since the handler below returns
            // false and null texts.
            PermissionManager.getInstance().requestPermission(
                it,
                Manifest.permission.CAMERA,
                !cameraPermissionFirstCheck,
                false,
                object : IPermissionCheckHandler {
                    override fun onCheckComplete(reuslt: IPermissionCheckHandler.Result) {
                        // An answer that comes while this fragment has no view is left to the
                        // check of its next start.
                        if (_binding == null) return
                        // Recorded before the result is inspected, so that even a denial makes
                        // later requests pass true.
                        cameraPermissionFirstCheck = false
                        when (reuslt) {
                            IPermissionCheckHandler.Result.eGranted -> {
                                binding.cameraPermissionSettings.visibility = View.GONE
                                isScannerActive = true
                                // This is where scanning first begins; onStart calls the detector
                                // directly only after this has set isScannerActive.
                                detector?.start()
                            }
                            IPermissionCheckHandler.Result.eDenied,
                            IPermissionCheckHandler.Result.ePreauthDenied -> {
                                // A denial shows the settings panel, whose button opens the app's
                                // permission settings; any other result changes nothing.
                                binding.cameraPermissionSettings.visibility = View.VISIBLE
                            } else -> {
                            }
                        }
                    }

                    override fun getPreauthBody(): String? {
                        return null
                    }

                    override fun getPreauthTitle(): String? {
                        return null
                    }

                    override fun shouldShowPreauthDialog(): Boolean {
                        return false
                    }

                }
            )
        }
    }

    private fun barcodeFound(barcodeFormat: ChefBarcodeFormat, upc: String): Boolean {
        // Detection stays off until a resume or dialog dismissal re-enables it, so the same code
        // is not reported again while its lookup runs.
        detector?.shouldDetect = false

        lastUpcType = barcodeFormat
        lastUpc = upc

        DordalinApp.debugLog(TAG, String.format("handleDecode %s", upc))

        //
        // play a beep!
        //
        try {
            // Volume 100 is the top of the ToneGenerator scale. Any exception from creating or
            // playing the tone is swallowed so that the lookup still goes ahead.
            val tg = ToneGenerator(AudioManager.STREAM_SYSTEM, 100)
            // Start the new tone (will stop any playing tones.)
            tg.startTone(ToneGenerator.TONE_PROP_BEEP2)
        } catch (e: Exception) {
            // ignore
        }

        //
        // get the product by upc
        //
        (activity as? DordalinActivity)?.let {
            val handler = DordalinServiceHelper.getInstance()
            // Sends the stored code and its format value with source "scan"; the answer arrives in
            // handleServiceCallback as an eGetProductByUPC reply.
            handler.getProductByUPC(
                it,
                lastUpc,
                lastUpcType?.value,
                "scan",
                null
            )
        }

        //
        // if this upc didn't work, search it on the search fragment
        //
        if (lastUpcType != ChefBarcodeFormat.chefBarcodeQrCode) {
            // Non-QR codes are placed in the search text so that a text search can use them; for a
            // QR code the search text is cleared.
            listener?.setSearchText(lastUpc ?: "")
        } else {
            listener?.setSearchText("")
        }
        AnalyticsHelper.logEvent(
            AnalyticsCategory.eGeneral,
            "scan",
            upc
        )
        //
        // show progress dialog
        //
        val bundleScan = Bundle().apply {
            // The progress dialog stays up until handleServiceCallback removes all dialogs for a
            // product reply.
            putString("title", getString(R.string.scan_decode))
        }
        (activity as? DordalinActivity)?.showDordalinDialog(
            DialogFactory.DialogType.eProgress,
            bundleScan,
            null
        )
        return true
    }


    override fun handleServiceCallback(response: ServiceResponse?, requestContext: Any?): Boolean {
        if (response == null) {
            // A null response is left entirely to the parent class.
            return super.handleServiceCallback(response, requestContext)
        }
        var handled = true

        if (RequestType.eGetAd == response.requestType) {
            // Cleared before any check so that a failed ad reply does not block later fetches.
            fetchingAd = false

            if (!response.isSuccess) {
                return false
            }
            val adsData = response.data as AdsData

            if (!handleAdResponse(adsData)) {
                return false
            }

            return true
        }

        //
        // only product lookups are handled from here on
        //
        if (RequestType.eGetProductByUPC != response.requestType && RequestType.eGetRandomProduct != response.requestType) {
            // Replies for random products share this path with barcode lookups; every other
            // request type is reported as not handled.
            return false
        }
        val httpCode = response.httpCode
        // Transport success and the service's own resultCode are checked separately, so an HTTP
        // 200 reply can still carry resultCode 404 for an unknown product.
        if (httpCode == null || HttpURLConnection.HTTP_OK != httpCode) {
            return false
        }
        val resultCode = response.resultCode
        if (resultCode == 200) {
            AnalyticsHelper.foodScanned(true)
            val product = response.data as Product
            // The source tells the product screen how it was reached: "scan" for a barcode lookup,
            // "random" for a random product.
            val source = if (response.requestType == RequestType.eGetProductByUPC) "scan" else "random"
            mainThread.post {
                (activity as? DordalinActivity)?.removeAllDialogs()
                // The dialogs are removed first in both branches, so the progress dialog from
                // barcodeFound is gone before the product screen opens or the result is delivered.
                if (!forResult) {
                    DordalinApp.debugLog(TAG, "Starting product activity")

                    SubscriptionsEngineHelper.actionScanFood()

                    (activity as? DordalinActivity)?.let {
                        ActivityUtil.startProductActivity(it, product, source, false, true)
                    }
                } else {
                    val i = Intent()
                    i.putExtra("product", product)
                    // The product travels in the "product" extra with RESULT_FIRST_USER as the
                    // result code.
                    listener?.onResult(Activity.RESULT_FIRST_USER, i)
                }
            }
        } else if (resultCode == 404) {
            // A 404 that is a location redirect is reported as handled, with no analytics event
            // and no dialog change here.
            if (!response.isLocationRedirect) {
                AnalyticsHelper.foodScanned(false)

                handleProductNotFound(response)
            }
        } else {
            // Any other result code only clears the dialogs, and the method then returns false.
            mainThread.post {
                (activity as? DordalinActivity)?.removeAllDialogs()
            }
            handled = false
        }
        return handled
    }

    // region Handling Product By UPC
    private fun handleProductNotFound(serviceResponse: ServiceResponse) {
        var notFound: ProductNotFound? = null
        try {
            // If the data is not a ProductNotFound, the cast fails and notFound stays null, which
            // leads to the generic not-found dialog.
            notFound = serviceResponse.data as ProductNotFound
        } catch (e: Exception) {
            // no-op
        }

        mainThread.post{
            (activity as? DordalinActivity)?.removeAllDialogs()
            if (notFound == null) {
                (activity as? DordalinActivity)?.showDordalinDialog(
                    DialogFactory.DialogType.eProductNotFound,
                    null,
                    "product-not-found"
                )
                return@post
            }

            //
            // need to help us out?
            //
            val needToHelpUs = notFound.askUserHelp
            // Three outcomes: a help request with saving available opens help-us-out; a help
            // request without saving shows the generic not-found dialog; no help request shows the
            // service's help text in a plain dialog with an OK button.
            if (needToHelpUs) {
                //
                // people can only add products if they can save
                //
                if (StorageFacility.canSave()) {
                    (activity as? DordalinActivity)?.let {
                        // Help-us-out gets the HTML-converted help text and the last scanned code
                        // and format, and asks for ingredients, nutrients and an image.
                        ActivityUtil.showHelpUsOut(
                            it,
                            HelpUsOutDialog.HelpUsOutType.eNew,
                            Util.htmlizeString(notFound.helpText),
                            "A",
                            lastUpcType?.value,
                            lastUpc,
                            null,
                            arrayListOf(
                                MissingInfo.eIngredients,
                                MissingInfo.eNutrients,
                                MissingInfo.eImage
                            )
                        )
                    }
                } else {
                    (activity as? DordalinActivity)?.showDordalinDialog(
                        DialogFactory.DialogType.eProductNotFound,
                        null,
                        "product-not-found"
                    )
                }
            } else {
                (activity as? DordalinActivity)?.let {
                    val b = Bundle().apply {
                        putString("title", getString(R.string.dialog_product_not_found_title))
                        // Here the help text goes into the dialog as it is, without the HTML
                        // conversion used for help-us-out.
                        putString("body", notFound.helpText)
                        putBoolean("show-ok", true)
                    }
                    it.showDordalinDialog(
                        DialogFactory.DialogType.eDialogText,
                        b,
                        "product-not-found"
                    )
                }
            }
        }
    }
    // endregion Handling Product By UPC

}
