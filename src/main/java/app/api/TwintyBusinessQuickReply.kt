/*
 * Immutable record pairing a shortcut with its message, ordered by sortOrder.
 */
package app.api

data class TwintyBusinessQuickReply(

    val id: Int,

    val shortcut: String,

    val message: String,

    val sortOrder: Int

)
