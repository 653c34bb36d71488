/*
 * Shape of the promo inbox payload, defaulting version to zero.
 */
package com.torverel.trumpet.data.api

import com.torverel.trumpet.model.Promo

internal data class InboxResponse(
    val version: Int = 0,
    val promos: List<Promo>
)
