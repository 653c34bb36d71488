/*
 * Holds one promotion's data. Filters, subtitle, icon and the call-to-action button may be null,
 * and templateId holds a Template constant.
 */
package com.torverel.trumpet.model

data class Promo(
    val id: String,
    val filters: Filters?,
    val templateId: Template,
    val contentType: ContentType,
    val targetAppAndroid: TargetApp,
    val backgroundImage: Image,
    val title: Text,
    val subtitle: Text?,
    val icon: Image?,
    val ctaButton: CTAButton?,
    val expanded: ExpandedMessage,
)
