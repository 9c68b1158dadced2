package data

/**
 * A click with the conditions linked to it.
 */
data class ClickWithConditions(
    val click: Click,
    val conditions: List<Condition>,
)
