package data

/**
 * A scenario with its clicks.
 */
data class DetectedObject(
    @JvmField val scenario: ObjectBounds,
    @JvmField val clicks: List<Click>,
)
