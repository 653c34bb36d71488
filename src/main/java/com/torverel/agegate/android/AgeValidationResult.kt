/*
 * Pairs whether the under-five warning appeared with whether age passed.
 */
package com.torverel.agegate.android

data class AgeValidationResult(
    val warningDisplayed: Boolean,
    val isAgeValid: Boolean
)
