package ui

import android.graphics.Rect

/**
 * The area of a condition, with its path and threshold.
 */
data class ConditionItem(val area: Rect, val path: String, val threshold: Int)
