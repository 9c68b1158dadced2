package data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A click scenario, a row of scenario_table. An id of 0 lets the database choose one.
 */
@Entity(tableName = "scenario_table")
data class Scenario(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String?,
)
