/*
 * Offers a bottom sheet for choosing how long chat messages live before auto-deletion, and turns a
 * chosen duration into a status caption. The sheet reports the picked option's seconds through
 * onSelect, and labelFor maps those seconds back to a caption.
 */
@file:JvmName("AutoDeleteMessages")
package app.ui.chat

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.ui.theme.FlicktyThemeColors

/**
 * Each option pairs a number of seconds with its label: 0 is the off choice, and 86400 is one day.
 */
internal val durations: List<AutoDeleteOption> = listOf(
    AutoDeleteOption(0, "Выкл."),
    AutoDeleteOption(24 * 3600, "24 часа"),
    AutoDeleteOption(7 * 24 * 3600, "7 дней"),
    AutoDeleteOption(30 * 24 * 3600, "30 дней"),
)

@Composable
fun AutoDeleteMessagesSheet(
    selected: Int,
    enabled: Boolean,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit,
) {
    val colors = FlicktyThemeColors
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = colors.surface,
    ) {
        AutoDeleteSheetContent(
            textColors = colors,
            isDisabled = !enabled,
            onOptionClick = { onSelect(it.seconds) },
            selectedId = selected,
        )(this)
    }
}

/**
 * Returns null for zero or negative seconds and for any value that matches no listed duration,
 * such as 3600. A matching value such as 604800 gets its option label, prefixed with a fixed
 * phrase.
 */
fun labelFor(seconds: Int): String? {
    if (seconds <= 0) return null
    val named = durations.firstOrNull { it.seconds == seconds }?.label
        ?: when {
            seconds == 24 * 3600 -> "24 часа"
            seconds == 7 * 24 * 3600 -> "7 дней"
            seconds == 30 * 24 * 3600 -> "30 дней"
            else -> null
        }
    return named?.let { "Сообщения удаляются через $it" }
}
