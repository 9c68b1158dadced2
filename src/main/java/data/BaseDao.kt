/*
 * Declares the storage of scenarios, clicks, image conditions and the cross-reference rows linking
 * clicks to conditions. Most calls suspend, and the lists that are followed as they change come
 * back as LiveData streams. The shared helper builds a click-with-conditions insert from three
 * plainer inserts and takes the DAO as a parameter, so an implementation of
 * insertClickWithConditions can call it.
 */
package data

import androidx.lifecycle.LiveData

/**
 * The DAO of the click scenarios; ClickScenarioDao implements it.
 */
abstract class BaseDao {
    abstract suspend fun insertScenario(scenario: Scenario)
    abstract suspend fun insertClick(click: Click): Long
    abstract suspend fun insertConditions(conditions: List<Condition>)
    abstract suspend fun insertCrossRefs(crossRefs: List<ClickConditionCrossRef>)
    abstract suspend fun insertClickWithConditions(clickWithConditions: ClickWithConditions)

    abstract suspend fun updateScenarioName(scenarioId: Long, name: String?)
    abstract suspend fun updateClick(click: Click)
    abstract suspend fun updateClicks(clicks: List<Click>)
    abstract suspend fun updateConditions(conditions: List<Condition>)

    abstract suspend fun deleteScenario(scenario: Scenario)
    abstract suspend fun deleteClick(click: Click)
    abstract suspend fun deleteCrossRefs(crossRefs: List<ClickConditionCrossRef>)
    abstract suspend fun deleteOrphanConditions()

    abstract fun getScenariosWithClicks(): LiveData<List<ScenarioWithClicks>>
    abstract suspend fun countClicks(scenarioId: Long): Int?
    abstract fun getClickWithConditions(clickId: Long): ClickWithConditions?
    abstract suspend fun getClicksWithConditions(scenarioId: Long): List<ClickWithConditions>
    abstract fun observeClicksWithConditions(scenarioId: Long): LiveData<List<ClickWithConditions>>
    abstract suspend fun getClicksAbovePriority(scenarioId: Long, priority: Int): List<Click>
    abstract fun observeUnusedConditions(): LiveData<List<Condition>>

    companion object {
        /**
         * Inserts the click, then its conditions, then a link from the click's new id to each of
         * them.
         */
        @JvmStatic
        suspend fun doInsertClickWithConditions(dao: BaseDao, clickWithConditions: ClickWithConditions) {
            // The links need the click's id, and with clickId 0 the database picks it, so the
            // returned value is used rather than the click's field.
            val clickId = dao.insertClick(clickWithConditions.click)
            dao.insertConditions(clickWithConditions.conditions)
            // One link per condition, keyed by its path, which is the condition's primary key.
            dao.insertCrossRefs(clickWithConditions.conditions.map { ClickConditionCrossRef(clickId, it.path) })
        }
    }
}
