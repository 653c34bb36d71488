/*
 * Reads the app settings out of the key-value store that ValueList holds. Each getter looks up one
 * fixed key, plain values through getValue and nested ones through getCompoundValue, and applies
 * its own default when the key is missing. calculateDayEnd is a static helper that places a moment
 * in a journal day using DAY_END_HOUR. The Parcel constructor and CREATOR let the settings travel
 * in a Parcel like the ValueList they extend.
 */
package com.dordalin.android.lib.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.ValueList;

import java.util.Calendar;

/**
 * The app settings the server sends for the user: an fdct:app-config element whose fdct:value
 * elements (directly or inside an fdct:value-list) are the settings. A new instance, before any
 * reply, holds the defaults: store prompts on (not premium), no measurements, no preferred
 * nutrient, no future days, no export, no custom menu items.
 */
public class AppConfig extends ValueList {

    public static final String ELEMENT_NAME = "fdct:app-config";

    /**
     * The journal's day ends at this hour (24-hour clock), so entries made just after midnight
     * still count for the evening before.
     */
    public static final int DAY_END_HOUR = 4;

    /**
     * Setting keys, matched against the value names that the server sends.
     */
    private static final String KEY_SHOW_STORE_PROMPTS = "show-store-prompts";
    private static final String KEY_SHOW_MEASUREMENTS = "show-measurements";
    private static final String KEY_PREFERRED_NUTRIENT = "preferred-nutrient";
    private static final String KEY_FUTURE_TRACK = "future-track";
    private static final String KEY_EXPORT = "export";
    private static final String KEY_CUSTOM_MENU = "custom-menu";
    private static final String KEY_NEW_POST_HINT = "new-post-hint";
    /**
     * The entry inside new-post-hint that holds the hint for object types that have none of their
     * own.
     */
    private static final String NEW_POST_HINT_DEFAULT = "default";

    public AppConfig() {
    }

    public AppConfig(Parcel in) {
        super(in);
    }

    /**
     * The end of the journal day that the moment belongs to: the first DAY_END_HOUR:00 after it,
     * in the calendar's time zone. The given calendar is not changed.
     */
    public static Calendar calculateDayEnd(Calendar date) {
        Calendar dayEnd = (Calendar) date.clone();
        dayEnd.set(Calendar.HOUR_OF_DAY, DAY_END_HOUR);
        dayEnd.set(Calendar.MINUTE, 0);
        dayEnd.set(Calendar.SECOND, 0);
        dayEnd.set(Calendar.MILLISECOND, 0);
        // Example: 23:30 on the 5th gives 04:00 on the 6th, and 02:00 on the 6th gives 04:00 on
        // the 6th. Exactly 04:00 on the 6th is not after itself, so it moves on to 04:00 on the
        // 7th.
        if (!dayEnd.after(date)) {
            // Calendar.add rolls over the ends of months and years, e.g. 31 January becomes 1
            // February.
            dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dayEnd;
    }

    /**
     * True unless the server says otherwise; false means the user has premium.
     */
    public boolean getShowStorePrompts() {
        // Any value except "false" (case ignored), including a missing one, keeps the prompts on;
        // e.g. "FALSE" turns them off, but "no" does not.
        return !"false".equalsIgnoreCase(getValue(KEY_SHOW_STORE_PROMPTS));
    }

    public boolean getShowMeasurements() {
        // The opposite default: only "true", in any case, turns measurements on, and a missing
        // value or any other text leaves them off.
        return "true".equalsIgnoreCase(getValue(KEY_SHOW_MEASUREMENTS));
    }

    /**
     * The nutrient the journal shows next to calories, or null.
     */
    public String getPreferredNutrient() {
        return getValue(KEY_PREFERRED_NUTRIENT);
    }

    /**
     * Whether days after today may be tracked: "allowed", and "premium-url" for when they may
     * not. Null when the server sent none.
     */
    public KeyValuePair getFutureTrack() {
        return getCompoundValue(KEY_FUTURE_TRACK);
    }

    /**
     * Whether the journal may be exported: "allowed" and "premium-url", as getFutureTrack.
     */
    public KeyValuePair getExport() {
        return getCompoundValue(KEY_EXPORT);
    }

    /**
     * The side menu's extra items, each with "position", "title", "url" and optionally "image"
     * and "title-color". Null when there are none.
     */
    public KeyValuePair getCustomMenu() {
        return getCompoundValue(KEY_CUSTOM_MENU);
    }

    /**
     * The hint of the new-comment box under an object: the server's hint for the object's type,
     * else its default hint, else its one hint for all types, else null.
     */
    public String getNewPostHint(ICommunityObject object) {
        KeyValuePair hints = getCompoundValue(KEY_NEW_POST_HINT);
        if (hints == null) {
            return null;
        }
        // A null object, or one without a type, goes straight to the default entry.
        String hint = (object != null && object.getObjectType() != null) ? hints.getValue(object.getObjectType()) : null;
        if (hint == null) {
            hint = hints.getValue(NEW_POST_HINT_DEFAULT);
        }
        return (hint != null) ? hint : hints.getValue();
    }

    /**
     * Rebuilds the settings from a Parcel through the Parcel constructor, which leaves the reading
     * to ValueList.
     */
    public static final Parcelable.Creator<AppConfig> CREATOR = new Parcelable.Creator<AppConfig>() {
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
