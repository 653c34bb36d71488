/*
 * Lists the request kinds, each paired with a fixed lowercase, hyphenated text. getText gives that
 * text, and fromString turns text back into the constant by scanning every value. ServiceResponse
 * writes the text into its parcel and rebuilds the type with fromString, so a constant survives
 * the trip only while its text still matches.
 */
package com.dordalin.android.lib.nutritionapp.service;

/**
 * Each type travels inside the intent as its text and is mapped back by fromString.
 */
public enum RequestType {
    /**
     * Texts must stay distinct even ignoring case, because fromString returns the first match in
     * declaration order. If a text is renamed, the old text read back maps to null.
     */
    eSetCredentials("set-credentials"),
    eLogin("login"),
    eGetProductByUPC("get-product-upc"),
    eGetProductByID("get-product-id"),
    eGetProductAlternatives("get-product-alternatives"),
    eGetRandomProduct("get-random-product"),
    eVoteForProduct("vote-for-product"),
    eGetHistory("get-history"),
    eHealthyMe("healthy-me"),
    eProductViewEvent("product-view-event"),
    eResetPassword("reset-password"),
    eSignup("signup"),
    eGeneralRequest("general-request"),
    eSearchProducts("search-products"),
    eRegisterDevice("register-device"),
    eGetMessages("get-messages"),
    eGetMessage("get-message"),
    eUpdateLocation("update-location"),
    eDeleteMessage("delete-message"),
    eReadMessage("read-message"),
    eMessageEvent("message-event"),
    eShareTemplate("share-template"),
    eShareEvent("share-event"),
    eGetAd("get-ad"),
    eExternalAuthDetails("external-auth-details"),
    eGetBrowseTree("get-browse-tree"),
    eGetBrowseQuery("get-browse-query"),
    eSendConfirmationEmail("send-confirmation-email"),
    ePasswordUpdate("password-update"),
    eUserUpdate("user-update"),
    eGetPreferences("get-preferences"),
    eUpdatePreference("update-preference"),
    eGetFeeds("get-feeds"),
    eGetFeed("get-feed"),
    eGetJournalSummary("get-journal-summary"),
    eGetJournalRecentItems("get-journal-recent-items"),
    eGetLists("get-lists"),
    eGetList("get-list"),
    eAddList("add-list"),
    eAddListItem("add-list-item"),
    eUpdateListItem("update-list-item"),
    eDeleteListItem("delete-list-item"),
    eCopyListItems("copy-list-items"),
    eDeleteList("delete-list"),
    eTruncateList("truncate-list"),
    eGetJournalMetadata("get-journal-metadata"),
    eGetUgcNutrients("get-ugc-nutrients"),
    eAddUgcProduct("add-ugc-product"),
    eAddUgcProductImage("add-ugc-product-image"),
    eSendEvent("send-event"),
    eActivateDevice("activate-device"),
    eGetStorePackages("get-store-packages"),
    eStorePurchase("store-purchase"),
    eStoreRestore("store-restore"),
    eUploadUserImage("upload-user-image"),
    eEmailUpdate("email-update"),
    eGetPosts("get-posts"),
    ePostViewEvent("post-view-event"),
    eUpdateRelation("update-relation"),
    eAddPost("add-post"),
    eGetPost("get-post"),
    eDeletePost("delete-post"),
    eGetUser("get-user"),
    eGetRelations("get-relations"),
    eCheckNick("check-nick"),
    eJournalExport("journal-export"),
    eUpdateAppBundlesStatus("update-app-bundles-status"),
    eUpdatePlayPassStatus("update-play-pass-status"),
    eGetChats("get-chats"),
    eGetChat("get-chat"),
    eReadChat("read-chat"),
    eMuteChat("mute-chat"),
    eUnmuteChat("unmute-chat"),
    eRemoveChatParticipant("remove-chat-participant"),
    eGetProductComments("get-product-comments"),
    eUpdateComment("update-comment");

    /**
     * Set only in the constructor and never changed afterwards.
     */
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
            // values() returns a fresh copy of the array on each call, so every lookup allocates
            // and walks the constants in order. For example, "GET-AD" reaches eGetAd and matches
            // it despite the different case.
            for (RequestType b : RequestType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        // A parcel carrying a null or unknown type text therefore yields a ServiceResponse whose
        // getRequestType is null, so callers must allow for that.
        return null;
    }

}
