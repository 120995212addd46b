package app.ui.chat

import java.util.Locale

/** Formats [count] as "999", "4,2K", "11K" or "1,5M"; negative counts show as zero. */
fun formatCount(count: Int): String {
    // Examples: 999 → "999"; 4200 → "4.2" → "4,2K"; 4000 → "4.0" → "4K"; 9999 → "10.0" → "10K";
    // 11999 → "11K"; 1500000 → "1,5M".
    val n = count.coerceAtLeast(0)
    return when {
        // Locale.US guarantees a dot for the trims to work on. The dot is turned into a comma only
        // afterwards.
        n >= 1_000_000 -> String.format(Locale.US, "%.1f", n / 1_000_000.0).trimEnd('0').trimEnd('.')
            .replace('.', ',') + "M"
        // From 10 000 up to 999 999 the thousands are truncated, not rounded: 999999 → "999K".
        n >= 10_000 -> "${n / 1_000}K"
        n >= 1_000 -> String.format(Locale.US, "%.1f", n / 1_000.0).trimEnd('0').trimEnd('.')
            .replace('.', ',') + "K"
        else -> n.toString()
    }
}
