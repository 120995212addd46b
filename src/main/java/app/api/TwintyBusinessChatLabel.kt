/*
 * Holds one chat label's name, color string, sort position and system flag.
 */
package app.api

data class TwintyBusinessChatLabel(
    val id: Int,
    val name: String,
    val color: String,
    val sortOrder: Int,
    val isSystem: Boolean,
)
