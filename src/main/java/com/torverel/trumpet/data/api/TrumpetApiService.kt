/*
 * Retrofit calls: the inbox decodes into an InboxResponse, and the configs into a string-keyed map
 * of string-keyed maps of GlobalConfig.
 */
package com.torverel.trumpet.data.api

import com.torverel.trumpet.model.GlobalConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Both calls take a full address, which overrides the client's base URL.
 */
internal interface TrumpetApiService {
    @GET
    fun inbox(@Url url: String): Call<InboxResponse>

    @GET
    fun globalConfigs(@Url url: String): Call<Map<String, Map<String, GlobalConfig>>>
}
