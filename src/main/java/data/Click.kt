package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A click of a scenario, a row of click_table. A clickId of 0 lets the database choose one.
 */
@Entity(tableName = "click_table")
data class Click(
    @PrimaryKey(autoGenerate = true) val clickId: Long,
    @ColumnInfo(name = "scenario_id") var scenarioId: Long,
    val name: String?,
    val type: Int,
    @ColumnInfo(name = "from_x") val fromX: Int,
    @ColumnInfo(name = "from_y") val fromY: Int,
    @ColumnInfo(name = "to_x") val toX: Int,
    @ColumnInfo(name = "to_y") val toY: Int,
    val operator: Int,
    @ColumnInfo(name = "delay_after") val delayAfter: Long,
    val priority: Int,
)
