package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An image condition, a row of condition_table: the path of its bitmap file, the area of the
 * screen it is looked for in, the bitmap's size and the matching threshold.
 */
@Entity(tableName = "condition_table")
data class Condition(
    @PrimaryKey val path: String,
    @ColumnInfo(name = "area_left") val areaLeft: Int,
    @ColumnInfo(name = "area_top") val areaTop: Int,
    @ColumnInfo(name = "area_right") val areaRight: Int,
    @ColumnInfo(name = "area_bottom") val areaBottom: Int,
    val width: Int,
    val height: Int,
    val threshold: Int,
)
