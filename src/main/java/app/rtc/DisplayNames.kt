package app.rtc

/** [name] trimmed for a header: [fallback] when blank, cut to [maxLength] characters with "…" when longer. */
fun truncateDisplayName(maxLength: Int, name: String, fallback: String): String {
    val trimmed = name.trim().ifBlank { fallback }
    return if (trimmed.length > maxLength) trimmed.take(maxLength - 1).trimEnd() + "…" else trimmed
}
