/*
 * Lists the barcode formats with their display strings and converts a scanner format flag into one
 * of them, returning null for any flag that is not listed.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner

enum class ChefBarcodeFormat(val value: String) {
    chefBarcodeUpcE("UPC-E"),
    chefBarcodeEan8("EAN-8"),
    chefBarcodeUpcA("UPC-A"),
    chefBarcodeEan13("EAN-13"),
    chefBarcodeGtin("GTIN"),
    chefBarcodeQrCode("QR-CODE");

    companion object {
        // Maps the barcode scanner's format flags to our formats
        fun fromVision(format: Int): ChefBarcodeFormat? {
            // Only exact values match, so a combined flag such as 96 (32 plus 64) yields null.
            return when (format) {
                32 -> chefBarcodeEan13
                64 -> chefBarcodeEan8
                512 -> chefBarcodeUpcA
                1024 -> chefBarcodeUpcE
                256 -> chefBarcodeQrCode
                128 -> chefBarcodeGtin
                else -> null
            }
        }
    }
}
