package app.ui.chat

/**
 * One run of text; isSpoiler and spoilerKey are kept with each run.
 */
data class SpoilerSegment(val text: String, val isSpoiler: Boolean, val spoilerKey: String)

typealias TextSegment = SpoilerSegment

/** The parser builds runs as (text, key, isSpoiler). */
fun TextSegment(text: String, spoilerKey: String, isSpoiler: Boolean) = SpoilerSegment(text, isSpoiler, spoilerKey)
