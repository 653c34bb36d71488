/*
 * Holds a single Retrofit service, built the first time this object is used. Callers get
 * unexecuted Calls for the inbox and the global configuration, each aimed at the url the caller
 * passes in, and they decide whether to execute or enqueue them.
 */
package com.torverel.trumpet.data.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torverel.trumpet.model.GlobalConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object TrumpetAPI {

    private val service: TrumpetApiService

    init {
        val baseUrl = "https://cdn.promo-feed.example"

        // The 60-second limit covers the whole call, from connecting through reading the body.
        val okHttpClient: OkHttpClient =
            OkHttpClient.Builder().callTimeout(60L, TimeUnit.SECONDS)
                .build()

        // Lenient mode lets Gson accept JSON that is slightly malformed instead of failing the
        // call.
        val gson: Gson = GsonBuilder().setLenient().create()

        service = Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(TrumpetApiService::class.java)
    }

    fun messages(url: String): Call<InboxResponse> = service.inbox(url)

    fun globalConfigs(url: String): Call<Map<String, Map<String, GlobalConfig>>> = service.globalConfigs(url)
}
