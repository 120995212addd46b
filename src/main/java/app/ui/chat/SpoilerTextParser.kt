/*
 * Finds spoilers written as ||text||. It either replaces each one with a placeholder word for
 * plain text, or splits the text into plain and spoiler segments, with each spoiler's id built
 * from the message id and its position.
 */
package app.ui.chat

import java.util.regex.Pattern

object SpoilerTextParser {

    /**
     * The lazy match takes the shortest span, so "||a|| b ||c||" gives two spoilers; [\s\S] lets a
     * spoiler cross line breaks, and at least one inner character is required.
     */
    internal val spoilerPattern = Pattern.compile("\\|\\|([\\s\\S]+?)\\|\\|")

    /**
     * Заменяем каждый спойлер словом «Спойлер», схлопываем повторяющиеся пробелы и табы и обрезаем края.
     */
    fun stripSpoilers(text: String): String {
        // Text without the marker comes back unchanged and untrimmed.
        if (!text.contains("||")) return text
        return spoilerPattern.matcher(text)
            .replaceAll("Спойлер")
            .replace("[ \\t]{2,}".toRegex(), " ")
            .trim()
    }

    fun splitSpoilers(text: String, messageId: String): List<TextSegment> {
        if (text.isEmpty()) return emptyList()
        if (!text.contains("||")) {
            return listOf(TextSegment(text, "", false))
        }
        val segments = mutableListOf<TextSegment>()
        val matcher = spoilerPattern.matcher(text)
        var lastEnd = 0
        // Counts only spoilers, so for messageId "m1" the text "hi ||x|| yo ||z||" gives "hi ",
        // then "x" as m1:t0, then " yo ", then "z" as m1:t1.
        var spoilerIndex = 0
        while (matcher.find()) {
            if (matcher.start() > lastEnd) {
                segments.add(TextSegment(
                    text.substring(lastEnd, matcher.start()),
                    "",
                    false,
                ))
            }
            val spoilerInner = matcher.group(1) ?: ""
            if (spoilerInner.isNotEmpty()) {
                val segId = if (messageId.isNotBlank()) {
                    "$messageId:t$spoilerIndex"
                } else {
                    "t$spoilerIndex"
                }
                segments.add(TextSegment(spoilerInner, segId, true))
                spoilerIndex++
            }
            lastEnd = matcher.end()
        }
        if (lastEnd < text.length) {
            segments.add(TextSegment(text.substring(lastEnd), "", false))
        }
        return if (segments.isEmpty()) listOf(TextSegment(text, "", false)) else segments
    }
}
