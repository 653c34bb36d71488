/*
 * Builds the detail text for app mails as "Name: value" lines, all written through appendLine,
 * which drops a line whose value is null. upcInfo and generalMeta end each line with an HTML
 * break, and storeErrorMeta ends each line with a plain newline. generalMeta also reads the app
 * version, the device's build fields and the logged-in user at call time.
 */
package com.dordalin.android.lib.common.util;

import android.os.Build;

import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;

/**
 * The detail lines put into mails the app composes, so the reader knows where they come from.
 */
public class MailComposer {

    /**
     * The break tag ends the line in the HTML view, and the newline ends it in the raw text.
     */
    private static final String HTML_LINE_BREAK = "<br>\n";

    /**
     * The product's identity, as lines of an HTML mail. Null parts are left out.
     */
    public static String upcInfo(String source, String productId, String upc, String entryMethod, String upcType, String extra) {
        StringBuilder sb = new StringBuilder();
        // An empty string is still written, as "Source: " with nothing after it; only null is left
        // out.
        appendLine(sb, "Source", source, HTML_LINE_BREAK);
        appendLine(sb, "Product id", productId, HTML_LINE_BREAK);
        appendLine(sb, "UPC", upc, HTML_LINE_BREAK);
        appendLine(sb, "UPC type", upcType, HTML_LINE_BREAK);
        appendLine(sb, "Entry method", entryMethod, HTML_LINE_BREAK);
        appendLine(sb, "Info", extra, HTML_LINE_BREAK);
        return sb.toString();
    }

    /**
     * App version, device and user, as lines of an HTML mail.
     */
    public static String generalMeta(String source, String extra) {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, "Source", source, HTML_LINE_BREAK);
        appendLine(sb, "App version", PackageInfoUtil.getPackageVersionName(), HTML_LINE_BREAK);
        appendLine(sb, "Device", Build.MANUFACTURER + " " + Build.MODEL, HTML_LINE_BREAK);
        appendLine(sb, "Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")", HTML_LINE_BREAK);
        UserData user = DordalinApp.getApp().getLoggedUser();
        // With nobody logged in the value is null, so the User line is dropped rather than written
        // empty.
        appendLine(sb, "User", (user != null) ? user.getUserId() : null, HTML_LINE_BREAK);
        appendLine(sb, "Info", extra, HTML_LINE_BREAK);
        return sb.toString();
    }

    /**
     * A failed store reply in plain text: the error name, then the reply's codes and reason.
     */
    public static String storeErrorMeta(String error, ServiceResponse response) {
        // The error name opens the text with no label, and it must not be null, because
        // StringBuilder(String) needs a string.
        StringBuilder sb = new StringBuilder(error);
        if (response != null) {
            sb.append("\n");
            // String.valueOf always gives text, so the HTTP and Result lines always appear; only a
            // null reason is left out.
            appendLine(sb, "HTTP", String.valueOf(response.getHttpCode()), "\n");
            appendLine(sb, "Result", String.valueOf(response.getResultCode()), "\n");
            appendLine(sb, "Reason", response.getResultReason(), "\n");
        }
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String name, String value, String lineBreak) {
        if (value != null) {
            sb.append(name).append(": ").append(value).append(lineBreak);
        }
    }
}
