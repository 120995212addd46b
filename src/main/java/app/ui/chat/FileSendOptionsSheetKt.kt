/*
 * Shows a modal bottom sheet that offers two ways to send a file, from the gallery or through
 * another app, plus a Cancel row. The two option rows pass their callbacks through a local guard
 * backed by a remembered boolean. After the first option tap, later option taps do nothing. Cancel
 * and the sheet's own dismiss request call onDismiss directly and are never blocked. The top-level
 * invokeOnce runs the same check against a MutableState the caller supplies, so the caller decides
 * whether to reset it.
 */
@file:JvmName("FileSendOptionsSheetKt")
package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.twin.app.R
import app.ui.theme.FlicktyThemeColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
/**
 * Bottom sheet с вариантами отправки файла: из галереи или через файловый
 * менеджер.
 */
fun FileSendOptionsSheet(
    onDismiss: () -> Unit,
    onFromGallery: () -> Unit,
    onOpenFileManager: () -> Unit
) {
    // Цвета фона листа и ручки зависят от тёмной/светлой темы.
    val palette = FlicktyThemeColors
    val sheetBg = if (palette.isDark) Color(0xFF23242B) else Color(0xFFF4F5F7)
    val handleColor = if (palette.isDark) Color(0xFF5C6478) else Color(0xFFC5CAD3)
    // With skipPartiallyExpanded set to true, the sheet opens straight to its full height instead
    // of stopping at a half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Используем remember для отслеживания состояния "клик уже сделан", чтобы
    // действие выполнилось только один раз.
    val actionTaken = remember { mutableStateOf(false) }

    // The flag is set before action runs, so a second tap during or after the action is ignored.
    // remember has no keys, so the flag stays true across recompositions and resets only when the
    // sheet leaves composition.
    fun invokeOnce(action: () -> Unit) {
        if (!actionTaken.value) {
            actionTaken.value = true
            action()
        }
    }

    // onDismissRequest fires on a swipe down or a tap outside the sheet. It bypasses the guard, so
    // the sheet can still be dismissed after an option was chosen.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        containerColor = sheetBg,
        dragHandle = { SheetDragHandle(handleColor) }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Заголовок
            Text(
                text = "Неизвестный файл",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                color = palette.primaryText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )

            HorizontalDivider(color = palette.divider)

            FileSendOptionRow(
                text = stringResource(R.string.FileUnsupportedSendFromGallery),
                color = palette.accent,
                onClick = { invokeOnce(onFromGallery) }
            )
            // This divider starts 16dp in, unlike the full-width dividers above and below it.
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(start = 16.dp))
            FileSendOptionRow(
                text = stringResource(R.string.FileUnsupportedOpenInOther),
                color = palette.accent,
                onClick = { invokeOnce(onOpenFileManager) }
            )
            HorizontalDivider(color = palette.divider)
            // Cancel passes onDismiss without invokeOnce, so it can fire on every tap, even after
            // an option has run.
            FileSendOptionRow(
                text = stringResource(R.string.Cancel),
                color = palette.secondaryText,
                onClick = onDismiss
            )
        }
    }
}

/** Одна строка опции с фикс-padding и color'ом текста. */
@Composable
private fun FileSendOptionRow(
    text: String,
    color: Color,
    onClick: () -> Unit
) {
    // clickable comes before padding in the modifier chain, so the touch area covers the whole
    // padded row, not just the text.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        color = color,
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}

/** Runs [action] only on the first call: the flag in [taken] is set before it runs and never reset. */
fun invokeOnce(taken: androidx.compose.runtime.MutableState<Boolean>, action: () -> Unit) {
    // The caller owns the flag. Setting it back to false lets the next call run action again.
    if (!taken.value) {
        taken.value = true
        action()
    }
}
