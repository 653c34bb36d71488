/*
 * Builds a support email and opens an app chooser for it. The work runs on a background thread.
 * First a plain-text report of app, OS, device and purchase details is assembled. That report
 * becomes the tail of the email body, and it is also written, together with the display size and
 * any extra text, to a file that is attached through a content URI. Caller-supplied URIs are
 * attached after that file, and the chooser is then started from the main looper.
 */
package io.torverel.commons.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.FileProvider
import com.safedk.android.utils.Logger
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.Executors

object MM_SupportHelper {

    /**
     * A null or empty list is reported as "No" in the report.
     */
    data class MM_SupportMetadata(
        val appName: String,
        val inAppPurchases: List<String>?,
        val activeSubscriptions: List<String>?,
    )

    data class MM_SupportAppBundlesMetadata(
        val isLoggedIn: Boolean,
        val hasActiveSubscription: Boolean,
    )

    /**
     * Returns at once; the email is built and the chooser is started asynchronously, so the caller
     * gets no result or error back.
     */
    @JvmStatic
    @JvmOverloads
    fun contactSupport(
        context: Context,
        email: String,
        metadata: MM_SupportMetadata,
        appBundlesMetadata: MM_SupportAppBundlesMetadata? = null,
        isPrioritySupport: Boolean = false,
        additionalMetadata: String? = null,
        attachmentFilesList: List<Uri>? = null,
        openingMessage: String? = "Reason for contacting support:",
    ) {
        Executors.newSingleThreadExecutor().execute {
            val subject = metadata.appName + " Support Android"
            val supportMessageMetadata = getSupportMessageMetadata(
                context = context,
                metadata = metadata,
                appBundlesMetadata = appBundlesMetadata,
                isPrioritySupport = isPrioritySupport
            )
            val supportMessage = getSupportMessage(
                openingMessage = openingMessage,
                supportMetadata = supportMessageMetadata
            )
            val attachmentFiles = ArrayList<Uri>()

            // The report file is attached before any caller URIs; if writing it fails (null), the
            // email still goes out without it.
            getSupportMetadataFile(
                context = context,
                primaryMetadata = supportMessageMetadata,
                additionalMetadata = additionalMetadata
            )?.let { file ->
                attachmentFiles.add(FileProvider.getUriForFile(context, MM_FileProvider.getAuthority(context), file))
            }

            if (attachmentFilesList?.isNotEmpty() == true) {
                attachmentFiles.addAll(attachmentFilesList)
            }

            //Build email intent
            val emailIntent = Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, supportMessage)

            //Add attachments if exists
            if (attachmentFiles.isNotEmpty()) {
                // With attachments the intent becomes ACTION_SEND_MULTIPLE and its mailto data is
                // cleared. The selector keeps the chooser limited to apps that handle mailto, and
                // the read grant lets the chosen app open the content URIs.
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentFiles)
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                emailIntent.action = Intent.ACTION_SEND_MULTIPLE
                emailIntent.data = null
                emailIntent.selector = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                }
            }

            // Only the chooser launch is posted to the main looper; everything before it runs on
            // the executor thread.
            Handler(Looper.getMainLooper()).post {
                val chooserIntent = Intent.createChooser(emailIntent, null)

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or
                // the start throws.
                if (context !is Activity) {
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, chooserIntent)
            }
        }
    }


    private fun getSupportMessage(
        openingMessage: String?,
        supportMetadata: String?,
    ): String {
        // The body is the opening line, then three blank lines, then the report; a null opening
        // leaves the body starting with those newlines.
        return StringBuilder()
            .append(openingMessage ?: "")
            .append("\n\n\n\n")
            .append(supportMetadata)
            .toString()
    }

    private fun getSupportMessageMetadata(
        context: Context,
        metadata: MM_SupportMetadata,
        appBundlesMetadata: MM_SupportAppBundlesMetadata?,
        isPrioritySupport: Boolean,
    ): String {
        // If the package lookup fails, packageInfo is null and the version line reads "App
        // version: null".
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

            null
        }

        val inAppPurchases = metadata.inAppPurchases
        // Entries are sorted before joining, so ["pro", "ads"] gives "ads, pro". An empty list
        // joins to "", which takeIf turns into "No".
        val formattedInAppPurchases: String = inAppPurchases?.sorted()?.joinToString(", ")
            ?.takeIf { it.isNotEmpty() }
            ?: "No"

        val activeSubscriptions = metadata.activeSubscriptions
        val formattedActiveSubscriptions: String = activeSubscriptions?.sorted()?.joinToString(", ")
            ?.takeIf { it.isNotEmpty() }
            ?: "No"

        val builder = StringBuilder("App ID: ").append(context.packageName)
            .append("\nPlatform: Android ").append(Build.VERSION.RELEASE).append(", API ").append(Build.VERSION.SDK_INT)
            .append("\nDevice: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            .append("\nApp version: ").append(packageInfo?.versionName)
            .append("\nIAP: ").append(formattedInAppPurchases)
            .append("\nSubscriptions: ").append(formattedActiveSubscriptions)

        appBundlesMetadata?.also {
            builder.append("\n\nAppBundles Logged in: ").append(it.isLoggedIn)
            builder.append("\nAppBundles Active Subscription: ").append(it.hasActiveSubscription)
        }
        
        // The line is added only when the flag is set, so it never reads false.
        if (isPrioritySupport) {
            builder
                .append("\n\nPriority Support: ")
                .append(isPrioritySupport)
        }

        return builder.toString()
    }

    private fun getSupportMetadataFile(
        context: Context,
        primaryMetadata: String,
        additionalMetadata: String? = null,
    ): File? {
        // The file holds the report, a blank line, "Display: WxH", and then additionalMetadata on
        // its own line when it is non-empty.
        val stringBuilder = StringBuilder(primaryMetadata)
        stringBuilder.append("\n\n")
        stringBuilder.append("Display: ").append(getScreenResolution(context))
        if (additionalMetadata?.isNotEmpty() == true) {
            stringBuilder.append("\n").append(additionalMetadata)
        }

        try {
            // A fixed file name is used, and FileWriter truncates by default, so each call
            // overwrites the previous report.
            val metadataFile = File(context.filesDir, "Metadata.txt")
            val writer = metadataFile.run {
                FileWriter(this)
            }
            writer.append(stringBuilder.toString())
            writer.flush()
            writer.close()

            return metadataFile
        } catch (exception: IOException) {
            exception.printStackTrace()
        }

        return null
    }

    private fun getScreenResolution(context: Context): String {
        val windowManager = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val display = windowManager.defaultDisplay
        val size = Point()

        // getRealSize includes system bar areas, so a full 1080 by 2400 screen gives "1080x2400"
        // regardless of insets.
        display.getRealSize(size)

        return "${size.x}x${size.y}"
    }

    @JvmStatic
    fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
        // Logs a fixed debug line, then does nothing for a null intent and starts the activity
        // otherwise.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
