package ui

import data.ClickWithConditions

/**
 * Turns clicks with their conditions into list items: click id, name and number of conditions.
 */
class ClickItemMapper {
    fun map(clicks: List<ClickWithConditions>) =
        clicks.map { ListItem(it.click.clickId, it.click.name, it.conditions.size) }

    companion object {
        @JvmField
        val instance = ClickItemMapper()
    }
}
