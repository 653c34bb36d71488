package io.torverel.app.review.config

/**
 * What happens once the user has done at least minCoreActions core actions: which actions may
 * trigger a review request, whether the pre-prompt shows first (and how often), and whether Play's
 * in-app review follows.
 */
data class ReviewConfig(
    val minCoreActions: Int = 0,
    val coreActionTriggers: List<String> = emptyList(),
    val showPrePrompt: Boolean = false,
    val prePromptStyle: String = "style1",
    val prePromptRateCta: RateCTAOption? = null,
    val prePromptShowCap: Int = 0,
    val prePromptSessionsCoolDown: Int = 0,
    val prePromptCoreActionsCoolDown: Int = 0,
    val useInAppRatingLibrary: Boolean = false
)
