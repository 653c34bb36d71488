/*
 * Lists three email-collection UI variants, each carrying a string name identical to its constant.
 */
package io.torverel.email.collection.model

enum class MM_EmailCollectionUiType(val typeName: String) {
    ONBOARDING("ONBOARDING"),
    IN_APP("IN_APP"),
    PRE_DISCOUNT("PRE_DISCOUNT");
}
