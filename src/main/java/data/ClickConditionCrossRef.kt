package data

import androidx.room.Entity

/**
 * Links a click to one of its conditions.
 */
@Entity(primaryKeys = ["clickId", "path"])
data class ClickConditionCrossRef(
    val clickId: Long,
    val path: String,
)
