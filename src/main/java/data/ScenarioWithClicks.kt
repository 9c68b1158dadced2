package data

/**
 * A scenario with its clicks.
 */
data class ScenarioWithClicks(
    @JvmField val scenario: Scenario,
    @JvmField val clicks: List<Click>,
)
