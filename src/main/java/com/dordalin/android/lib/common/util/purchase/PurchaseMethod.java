/*
 * Enumerates purchase methods, each tied to a text form, and parses that text back ignoring case;
 * null or unmatched text gives eUnknown.
 */
package com.dordalin.android.lib.common.util.purchase;

public enum PurchaseMethod
{
    eUnknown("unknown"),
    eFree("free"),
    eInApp("in-app");

    private String text;

    private PurchaseMethod(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Example: "IN-APP" matches "in-app" and gives eInApp.
     */
    public static PurchaseMethod fromString(String text)
    {
        if (text == null)
            return eUnknown;

        for (PurchaseMethod purchaseMethod : PurchaseMethod.values())
        {
            if (text.equalsIgnoreCase(purchaseMethod.text))
                return purchaseMethod;
        }

        return eUnknown;
    }
}
