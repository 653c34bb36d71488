/*
 * Gives the FileProvider its own class and builds its authority from the app's package name.
 */
package io.torverel.commons.android

import android.content.Context
import androidx.core.content.FileProvider

/**
 * Shares the support metadata file from internal storage (res/xml/mm_file_provider_paths).
 */
class MM_FileProvider : FileProvider() {

    companion object {
        /**
         * For package com.example.app this gives com.example.app.mm_fileprovider.
         */
        @JvmStatic
        fun getAuthority(context: Context): String = "${context.packageName}.mm_fileprovider"
    }
}
