/*
 * Checks ClickScenarioDao on the app's Room database under Robolectric: scenarios with their
 * clicks, clicks with linked conditions, conditions no link names, inserts that ignore existing
 * keys, and click queries by scenario and priority. LiveData results are awaited until a predicate
 * holds, and the non-suspend lookup runs through offMain. The DbOp list converters are checked on
 * real results.
 */
package com.galmerix.autoclick.database.room

import android.graphics.Rect
import app.db.Database
import app.db.DbOp
import data.Click
import data.ClickConditionCrossRef
import data.ClickWithConditions
import data.Condition
import data.Scenario
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.awaitValue
import testing.detachApp
import testing.offMain
import ui.ConditionItem
import ui.ListItem

@RunWith(RobolectricTestRunner::class)
class ClickScenarioDaoTest {
    private val dao = ClickScenarioDao(Database.getInstance(RuntimeEnvironment.getApplication()))

    @After
    fun close() = detachApp()

    /**
     * Helper clicks sit in scenario 1 unless copied, and id 0 lets the database pick one.
     */
    private fun click(id: Long = 0, priority: Int = 0, name: String = "tap") = Click(id, 1, name, 1, 10, 20, 30, 40, 0, 500, priority)

    private fun condition(path: String, threshold: Int = 5) = Condition(path, 1, 2, 3, 4, 16, 16, threshold)

    /**
     * Conditions are sorted by path before comparing, so the order the rows come back in does not
     * matter.
     */
    private fun ClickWithConditions.sorted() = copy(conditions = conditions.sortedBy { it.path })

    @Test
    fun scenariosFollowedWithTheirClicks() = runBlocking {
        val scenarios = dao.getScenariosWithClicks()
        dao.insertScenario(Scenario(0, "first"))
        val id = scenarios.awaitValue { it.size == 1 }.single().scenario.id
        dao.insertClick(click().copy(scenarioId = id))
        val withClick = scenarios.awaitValue { it.single().clicks.size == 1 }
        assertEquals(listOf(ListItem(id, "first", 1)), DbOp.scenarioItems.convert(withClick))
        dao.updateScenarioName(id, "renamed")
        scenarios.awaitValue { it.single().scenario.name == "renamed" }
        // Delete matches on the id alone; the name given here differs from the stored one.
        dao.deleteScenario(Scenario(id, "any name"))
        scenarios.awaitValue { it.isEmpty() }
        Unit
    }

    @Test
    fun clickWithConditionsComesBackWhole() = runBlocking {
        dao.insertClickWithConditions(ClickWithConditions(click(), listOf(condition("b"), condition("a"))))
        val stored = dao.getClicksWithConditions(1)
        val id = stored.single().click.clickId
        val expected = ClickWithConditions(click(id), listOf(condition("a"), condition("b")))
        assertEquals(expected, stored.single().sorted())
        assertEquals(expected, offMain { dao.getClickWithConditions(id) }!!.sorted())
        assertEquals(expected, dao.observeClicksWithConditions(1).awaitValue { it.isNotEmpty() }.single().sorted())
        assertEquals(listOf(ListItem(id, "tap", 2)), DbOp.clickItems.convert(stored))
    }

    @Test
    fun unusedConditionsAreThoseNoLinkNames() = runBlocking {
        dao.insertConditions(listOf(condition("a"), condition("b")))
        // Only a is linked, so b alone is unused.
        dao.insertCrossRefs(listOf(ClickConditionCrossRef(7, "a")))
        val unused = dao.observeUnusedConditions()
        val onlyB = unused.awaitValue { it.size == 1 }
        assertEquals(listOf(condition("b")), onlyB)
        assertEquals(listOf(ConditionItem(Rect(1, 2, 3, 4), "b", 5)), DbOp.conditionItems.convert(onlyB))
        dao.updateConditions(listOf(condition("b", threshold = 9)))
        unused.awaitValue { it.single().threshold == 9 }
        // Deleting orphans removes b, and dropping a's link below then makes a unused.
        dao.deleteOrphanConditions()
        unused.awaitValue { it.isEmpty() }
        dao.deleteCrossRefs(listOf(ClickConditionCrossRef(7, "a")))
        assertEquals(listOf(condition("a")), unused.awaitValue { it.isNotEmpty() })
    }

    @Test
    fun insertsIgnoreWhatExistsAndIdZeroGetsAFreshOne() = runBlocking {
        val first = dao.insertClick(click())
        val second = dao.insertClick(click())
        assertNotEquals(0L, first)
        assertNotEquals(first, second)
        // An id already stored is not inserted again and the insert returns -1; the lookup below
        // still finds the click named tap.
        assertEquals(-1L, dao.insertClick(click(first, name = "other")))
        dao.insertConditions(listOf(condition("a")))
        // The repeat of path a is ignored, which keeps threshold 5, and the doubled link stays one
        // row.
        dao.insertConditions(listOf(condition("a", threshold = 9)))
        dao.insertCrossRefs(listOf(ClickConditionCrossRef(first, "a"), ClickConditionCrossRef(first, "a")))
        assertEquals(ClickWithConditions(click(first), listOf(condition("a"))), offMain { dao.getClickWithConditions(first) })
        dao.insertScenario(Scenario(0, "x"))
        dao.insertScenario(Scenario(0, "y"))
        // Id 1 already belongs to x, so this insert is ignored.
        dao.insertScenario(Scenario(1, "ignored"))
        val scenarios = dao.getScenariosWithClicks().awaitValue { it.size == 2 }.map { it.scenario }
        assertEquals(listOf(Scenario(1, "x"), Scenario(2, "y")), scenarios)
    }

    @Test
    fun clicksAreCountedSelectedUpdatedAndDeletedById() = runBlocking {
        // Ids and priorities 2, 3 and 4 go into scenario 1, plus click 9 into scenario 2, so the
        // queries are seen to filter by scenario.
        for (priority in 2..4) dao.insertClick(click(priority.toLong(), priority))
        dao.insertClick(click(9, 9).copy(scenarioId = 2))
        assertEquals(3, dao.countClicks(1))
        assertEquals(0, dao.countClicks(5))
        // Only priority 4 is above 3, so the bound is strict.
        assertEquals(listOf(click(4, 4)), dao.getClicksAbovePriority(1, 3))
        dao.updateClick(click(2, 7, "moved"))
        // Click 42 was never stored, so its update changes nothing.
        dao.updateClicks(listOf(click(3, 8, "also"), click(42)))
        // Deletion goes by id, so the other field values do not matter.
        dao.deleteClick(click(4, name = "other fields"))
        assertEquals(listOf(click(2, 7, "moved"), click(3, 8, "also")), dao.getClicksAbovePriority(1, 0))
        assertNull(offMain { dao.getClickWithConditions(4) })
    }
}
