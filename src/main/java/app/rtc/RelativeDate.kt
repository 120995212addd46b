package app.rtc

import java.text.SimpleDateFormat
import java.util.Locale

/** A server time ("yyyy-MM-dd HH:mm:ss" or ISO "yyyy-MM-ddTHH:mm:ss") said relative to now; text that does not parse comes back as is. */
fun formatRelativeDate(raw: String): String {
    val text = raw.trim().replace('T', ' ').take(19)
    val time = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text)?.time }.getOrNull() ?: return raw
    val minutes = (System.currentTimeMillis() - time) / 60_000L
    return when {
        minutes < 1 -> "только что"
        minutes < 60 -> "$minutes мин назад"
        minutes < 24 * 60 -> "${minutes / 60} ч назад"
        minutes < 48 * 60 -> "вчера"
        else -> SimpleDateFormat("dd.MM.yyyy", Locale.US).format(time)
    }
}

@JvmName("formatRelativeDateOf")
fun String.formatRelativeDate(): String = formatRelativeDate(this)
