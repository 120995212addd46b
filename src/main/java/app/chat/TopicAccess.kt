/*
 * Holds a group's topic list and whether the user can manage it.
 */
package app.chat

import app.api.GroupTopic

data class TopicAccess(
    val canManage: Boolean,
    val topics: List<GroupTopic>
) {
    override fun toString(): String = "Entry(canManage=$canManage, topics=$topics)"
}
