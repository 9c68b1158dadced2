package ui

/**
 * A list item: an id, a name and how many things it holds.
 */
data class ListItem(val id: Long, val name: String?, val count: Int)
