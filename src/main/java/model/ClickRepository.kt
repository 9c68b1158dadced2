package model

import data.BaseDao
import data.ClickWithConditions

/**
 * Stores the clicks of the detector model.
 */
class ClickRepository(private val dao: BaseDao) {
    suspend fun addClick(click: ClickWithConditions) = dao.insertClickWithConditions(click)
}
