/*
 * Checks whether text has the form of an email address.
 */
package io.torverel.commons.android

import android.util.Patterns
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

object MM_EmailHelper {

    /**
     * A null or blank address is invalid; otherwise the platform's email pattern decides.
     */
    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean {
        // The contract lets Kotlin callers use email as non-null after a true result, without a
        // cast.
        contract { returns(true) implies (email != null) }
        return !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
