/*
 * Pairs a group's topic list with its forum and management flags.
 */
package app.api

data class GroupTopicsResult(
    val forumEnabled: Boolean,
    val canManage: Boolean,
    val topics: List<GroupTopic>
)
