package com.torverel.agegate.android

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.Calendar

/**
 * Keeps age gate settings and results in one private preferences file, so they survive restarts.
 * The theme is kept only in memory.
 */
object MM_AgeGateHelper {
    /**
     * Renaming this file or any key below makes existing installs lose their stored state,
     * including the lock.
     */
    private const val PREFS_NAME = "com.torverel.agegate.android.prefs"

    private const val MINIMUM_AGE = "minimumAge"
    private const val IS_AGE_LOCKED = "isAgeLocked"
    private const val HAS_SEEN_AGE_GATE = "hasSeenAgeGate"
    private const val AGE_GATE_TIMESTAMP = "ageGateLockedTimestamp"
    private const val SHOW_WARNING_IF_UNDER_5 = "showWarningIfUnder5"
    private const val APP_NAME = "appName"
    private const val TOS_URL = "tosUrl"
    private const val PP_URL = "ppUrl"
    private const val SUPPORT_EMAIL = "supportEmail"

    private const val DEFAULT_TOS_URL = "https://agegate.example/terms-of-service"
    private const val DEFAULT_PP_URL = "https://agegate.example/privacy"
    private const val DEFAULT_SUPPORT_EMAIL = "support@agegate.example"
    private const val DEFAULT_MINIMUM_AGE = 13

    /**
     * A new Calendar on every read, so age checks always use the current date and time.
     */
    internal val today: Calendar
        get() = Calendar.getInstance()

    private val DEFAULT_THEME = BaseThemes.WHITE

    /**
     * Shared state. setup replaces it, and showUnderFiveWarning reads it.
     */
    internal var theme = DEFAULT_THEME

    /**
     * Shows the age gate dialog if necessary based on the provided parameters and current state.
     *
     * @param activity The context from which the dialog will be shown.
     * @param appName The name of the application.
     * @param minimumAge The minimum age required to use the application. Defaults to `13`.
     * @param theme The theme to be applied to the dialog. Defaults to [theme].
     * @param tosUrl The URL for the terms of service.
     * @param ppUrl The URL for the privacy policy.
     * @param supportEmail The support email address.
     * @param listener The listener for dialog events.
     * @return `true` if the age gate dialog was shown, `false` otherwise.
     */
    @JvmStatic
    @JvmOverloads
    fun showAgeGateIfNecessary(
        activity: FragmentActivity,
        appName: String,
        minimumAge: Int = DEFAULT_MINIMUM_AGE,
        theme: Theme = MM_AgeGateHelper.theme,
        tosUrl: String = DEFAULT_TOS_URL,
        ppUrl: String = DEFAULT_PP_URL,
        supportEmail: String = DEFAULT_SUPPORT_EMAIL,
        listener: AgeGateListener? = null
    ): Boolean {
        // Settings are stored even when the gate is not shown. The theme default here is whatever
        // theme is current.
        setup(
            activity,
            appName,
            minimumAge,
            theme,
            tosUrl,
            ppUrl,
            supportEmail
        )

        // The gate shows if the user never finished validation or if the last validation failed.
        return if (shouldDisplayAgeGate(activity)) {
            showAgeGate(
                activity,
                listener = listener
            )

            true
        } else {
            false
        }
    }


    /**
     * Unlike showAgeGateIfNecessary, the theme here defaults to WHITE, not the last theme set.
     */
    @JvmStatic
    @JvmOverloads
    fun setup(
        context: Context,
        appName: String,
        minimumAge: Int = DEFAULT_MINIMUM_AGE,
        theme: Theme = DEFAULT_THEME,
        tosUrl: String = DEFAULT_TOS_URL,
        ppUrl: String = DEFAULT_PP_URL,
        supportEmail: String = DEFAULT_SUPPORT_EMAIL
    ) {
        this.theme = theme
        // apply() writes to disk in the background. Reads in this process see the new values right
        // away.
        getPrefs(context).edit()
            .putString(APP_NAME, appName)
            .putInt(MINIMUM_AGE, minimumAge)
            .putString(TOS_URL, tosUrl)
            .putString(PP_URL, ppUrl)
            .putString(SUPPORT_EMAIL, supportEmail)
            .apply()
    }

    /**
     * True if either the age gate was never displayed before or the gate is locked due
     * to a previous failure
     *
     * Use this to conditionally show the AgeGateFragment
     *
     * @return True if the age gate should be shown, false
     *         otherwise
     */
    @JvmStatic
    fun shouldDisplayAgeGate(context: Context): Boolean =
        isAgeLocked(context) || !hasSeenAgeGate(context)


    /**
     * Set only by validateAge, and only when no under-five warning was shown.
     */
    @JvmStatic
    fun hasSeenAgeGate(context: Context): Boolean =
        getPrefs(context).getBoolean(HAS_SEEN_AGE_GATE, false)

    /**
     * Check if the retrieved age or inferred age is invalid
     *
     * @return True if the age is locked due to previous age validation failure
     */
    @JvmStatic
    fun isAgeLocked(context: Context): Boolean =
        getPrefs(context).getBoolean(IS_AGE_LOCKED, false)

    /**
     * Returns 0 until the first stored validation.
     */
    @JvmStatic
    fun ageGateTimestamp(context: Context): Long =
        getPrefs(context).getLong(AGE_GATE_TIMESTAMP, 0L)

    /**
     * Set this value to display or not an alert for user age under 5 years
     * Use this method if you want to hide the warning for user's age under 5 years
     *
     * @param showWarning : default value is false. true if you want to show the warning for users under 5 years
     */
    @JvmStatic
    fun setShowWarningIfUnderFive(context: Context, showWarning: Boolean)  {
        getPrefs(context).edit().putBoolean(SHOW_WARNING_IF_UNDER_5, showWarning).apply()
    }

    /**
     * Shows the age gate dialog.
     *
     * This method displays the age gate dialog fragment with the provided layout.
     * @param activity The activity context.
     * @param layoutId The layout ID of the fragment. Defaults to [R.layout.fragment_age_gate].
     * @param listener The listener for dialog events.
     */
    @JvmStatic
    @JvmOverloads
    fun showAgeGate(
        activity: FragmentActivity,
        layoutId: Int = R.layout.fragment_age_gate,
        listener: AgeGateListener? = null
    ) {
        AgeGateFragment.show(
            activity,
            layoutId,
            listener
        )
    }

    /**
     * Returns a nullable String, unlike the URL and email getters.
     */
    internal fun appName(context: Context) =
        getPrefs(context).getString(APP_NAME, "")

    /**
     * The elvis operator guards against the nullable return type of getString.
     */
    internal fun tosUrl(context: Context): String =
        getPrefs(context).getString(TOS_URL, DEFAULT_TOS_URL) ?: DEFAULT_TOS_URL

    internal fun ppUrl(context: Context): String =
        getPrefs(context).getString(PP_URL, DEFAULT_PP_URL) ?: DEFAULT_PP_URL

    internal fun supportEmail(context: Context): String =
        getPrefs(context).getString(SUPPORT_EMAIL, DEFAULT_SUPPORT_EMAIL) ?: DEFAULT_SUPPORT_EMAIL

    private fun showWarningIfUnderFive(context: Context): Boolean =
        getPrefs(context).getBoolean(SHOW_WARNING_IF_UNDER_5, false)

    private fun minimumAge(context: Context) =
        getPrefs(context).getInt(MINIMUM_AGE, DEFAULT_MINIMUM_AGE)

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Validates the user's age based on the provided date of birth and parameters.
     * This function can optionally display a warning for users under 5 years old.
     *
     * @param context The context used to read the settings and show the warning.
     * @param year The year of birth.
     * @param month The month of birth (0-indexed).
     * @param day The day of birth.
     * @param minimumAge The minimum age required. Defaults to [minimumAge].
     * @param showWarningIfUnderFive If true, a warning is displayed for users under 5.
     *        Defaults to [showWarningIfUnderFive].
     * @return An [AgeValidationResult] indicating whether a warning was displayed and if the age is valid.
     */
    @JvmStatic
    @JvmOverloads
    fun validateAge(
        context: Context,
        year: Int,
        month: Int,
        day: Int,
        minimumAge: Int = minimumAge(context),
        showWarningIfUnderFive: Boolean = showWarningIfUnderFive(context)
    ): AgeValidationResult {
        // This check runs first. On a warning nothing is stored, so a user who has not finished
        // the gate still sees it next time.
        if (showWarningIfUnderFive && isUnderFive(year, month, day)) {
            showUnderFiveWarning(context)
            return AgeValidationResult(
                warningDisplayed = true,
                isAgeValid = false
            )
        }

        val isAgeValid = isAgeValid(
            context,
            year,
            month,
            day,
            minimumAge
        )
        setAgeValid(context, isAgeValid)
        return AgeValidationResult(
            warningDisplayed = false,
            isAgeValid = isAgeValid
        )
    }

    /**
     * A later valid answer clears an earlier lock.
     */
    private fun setAgeValid(context: Context, valid: Boolean) {
        val editor = getPrefs(context)
            .edit()
            .putBoolean(HAS_SEEN_AGE_GATE, true)
            .putBoolean(IS_AGE_LOCKED, !valid)

        // The timestamp records only the first validation and is never overwritten.
        if (ageGateTimestamp(context) == 0L) {
            editor.putLong(AGE_GATE_TIMESTAMP, System.currentTimeMillis())
        }

        editor.apply()
    }

    private fun isAgeValid(
        context: Context,
        year: Int,
        month: Int,
        day: Int,
        minimumAge: Int
    ): Boolean {
        // month is 0-based. Calendar is lenient by default, so out-of-range values roll over, and
        // month 12 becomes January of the next year.
        val birthday = Calendar.getInstance().apply {
            set(year, month, day)
        }

        // Someone who turns 13 tomorrow gets 12 here and fails a minimum of 13. A future birth
        // date gives a negative age and always fails.
        return diffInYears(today, birthday) >= minimumAge
    }

    private fun isUnderFive(year: Int, month: Int, day: Int): Boolean {
        val birthday = Calendar.getInstance().apply {
            set(year, month, day)
        }

        // Uses <=, so a five-year-old also counts, along with any future birth date.
        return diffInYears(today, birthday) <= 5
    }

    private fun showUnderFiveWarning(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_age_under_five, null)
        val ok = view.findViewById<TextView>(R.id.buttonConfirm)
        val textColorPrimary = ContextCompat.getColor(context, theme.textColor)

        view.findViewById<TextView>(R.id.textTitle).setTextColor(textColorPrimary)
        view.findViewById<TextView>(R.id.textDescription).setTextColor(textColorPrimary)
        ok.setBackgroundResource(theme.buttonResource)
        ok.setTextColor(ContextCompat.getColor(context, theme.buttonTextColor))

        // The dialog is not cancelable, so only the button closes it.
        val dialog = AlertDialog.Builder(context, theme.baseStyle)
            .setView(view)
            .setCancelable(false)
            .show()

        // The listener is attached after show() because the dialog reference exists only then.
        ok.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Counts whole years and subtracts one if this year's birthday has not come yet. A birthday
     * that falls today counts as reached. For a Feb 29 birth, the birthday counts as reached from
     * March 1 in non-leap years.
     */
    private fun diffInYears(today: Calendar, birth: Calendar): Int {
        var diff = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)

        if (birth.get(Calendar.MONTH) > today.get(Calendar.MONTH) ||
            birth.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
            birth.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)
        ) {
            diff--
        }

        return diff
    }
}
