/*
 * Bundles story tray items with sets of seen and deleted ids.
 */
package app.chat

data class TraySnapshot(
    val trays: List<app.ui.stories.StoryTrayItem>,
    val seenIds: Set<Int>,
    val deletedIds: Set<Int>
)
