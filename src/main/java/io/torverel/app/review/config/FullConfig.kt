package io.torverel.app.review.config

/**
 * One config per step of the user's core actions count.
 */
data class FullConfig(
    val configs: List<ReviewConfig>
)

/**
 * The config of the highest step the count has reached, or null below the first step. For
 * example, steps 0 and 10 give the first config for 9 actions and the second for 10.
 */
fun getConfigForCoreActionsCounter(coreActionsCount: Int, fullConfig: FullConfig): ReviewConfig? =
    fullConfig.configs.filter { it.minCoreActions <= coreActionsCount }.maxByOrNull { it.minCoreActions }
