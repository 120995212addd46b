package util

/**
 * A chat title for one line: [fallback] when blank, else trimmed and cut to [maxLength]
 * characters with "…" at the end.
 */
fun displayTitle(maxLength: Int, title: String, fallback: String): String {
    val t = title.trim()
    return when {
        t.isEmpty() -> fallback
        t.length > maxLength -> t.take(maxLength).trimEnd() + "…"
        else -> t
    }
}
