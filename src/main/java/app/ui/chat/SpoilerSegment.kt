package app.ui.chat

/**
 * One run of text; isSpoiler and spoilerKey are kept with each run.
 */
data class SpoilerSegment(val text: String, val isSpoiler: Boolean, val spoilerKey: String)
