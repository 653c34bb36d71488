package com.dordalin.nutritionapp.service;

/**
 * Each type travels inside the intent as its text and is mapped back by fromString.
 */
public enum RequestType {
    eSetCredentials("set-credentials"),
    eLogin("login"),
    eGetProductByUPC("get-product-upc"),
    eGetProductByID("get-product-id"),
    eGetProductAlternatives("get-product-alternatives"),
    eGetRandomProduct("get-random-product"),
    eVoteForProduct("vote-for-product"),
    eGetHistory("get-history"),
    eHealthyMe("healthy-me"),
    eProductViewEvent("product-view-event");

    private String text;

    RequestType(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Matches the text case-insensitively; null or unknown text gives null.
     */
    public static RequestType fromString(String text) {
        if (text != null) {
            for (RequestType b : RequestType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }

}
