package app.api

/** Сводка реакции */
data class TwintyReaction(val emoji: String, val count: Int, val me: Boolean)
