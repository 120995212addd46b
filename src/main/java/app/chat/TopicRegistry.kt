/*
 * A process-wide, thread-safe cache of each group's topics and selected topic. Storing topics also
 * pushes each topic's preview into PreviewCache and its unread count into UnreadCountStore.
 */
package app.chat

import app.api.GroupTopic
import java.util.concurrent.ConcurrentHashMap

object TopicRegistry {
    private val entries = ConcurrentHashMap<Int, TopicAccess>()
    private val selected = ConcurrentHashMap<Int, Int>()

    /** The topic highlighted in a group's topics panel; null clears it. */
    fun setSelectedTopic(groupId: Int, topicId: Int?) {
        if (topicId == null) selected.remove(groupId) else selected[groupId] = topicId
    }

    fun getTopics(groupId: Int): TopicAccess? =
        if (groupId <= 0) null else entries[groupId]

    fun putTopics(groupId: Int, topics: List<GroupTopic>, canManage: Boolean) {
        // Non-positive group ids and empty lists are ignored, so an earlier entry stays in place.
        if (groupId <= 0 || topics.isEmpty()) return
        entries[groupId] = TopicAccess(canManage = canManage, topics = topics)
        topics.forEach { topic ->
            val preview = topic.lastMessage?.trim()?.takeIf { it.isNotBlank() && !it.equals("null", true) }
            if (preview != null) PreviewCache.putPreview(groupId, topic.id, preview)
            // Counts of zero or below are stored as 0.
            if (topic.unreadCount > 0) {
                UnreadCountStore.setUnreadCount(groupId, topic.id, topic.unreadCount)
            } else {
                UnreadCountStore.setUnreadCount(groupId, topic.id, 0)
            }
        }
    }

}
