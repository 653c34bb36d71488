package com.torverel.agegate.android

/**
 * The month is zero-based, as in Calendar: January is 0.
 */
interface AgeGateListener {
    fun onAppLocked(year: Int, month: Int, day: Int)
    fun onAgeGatePassed(year: Int, month: Int, day: Int)
    fun onContactSupportClicked()
}
