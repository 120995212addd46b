/*
 * Renders a settings screen that reports local cache usage by category and lets the user clear one
 * category or all of them. DataStorageScreen holds the state. It reads a StorageBreakdown through
 * the loadBreakdown callback whenever refreshKey changes, draws a proportional bar per category
 * with StorageUsageRow, and records the category the user tapped in confirmClearEntry. A non-null
 * confirmClearEntry opens ClearStorageSheet, where confirming runs onClearStorage, reloads the
 * sizes and then closes the sheet. formatBytes turns every byte count on the screen into a short
 * binary-unit label.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.CacheEntries
import app.chat.StorageBreakdown
import app.ui.components.SettingsDivider
import app.ui.components.SettingsGroup
import app.ui.theme.AccentBlue
import app.ui.theme.AccentGreen
import app.ui.theme.AccentRed
import app.ui.theme.ThemeAccent
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

/**
 * Never touches storage itself: sizes come only from loadBreakdown and deletion only from
 * onClearStorage, so the caller decides what each CacheEntries value removes. A new refreshKey
 * value from outside forces a fresh read.
 */
@Composable
internal fun DataStorageScreen(
    refreshKey: Int,
    loadBreakdown: () -> StorageBreakdown,
    onClearStorage: (CacheEntries) -> Unit,
    onBack: () -> Unit,
) {
    val context              = LocalContext.current
    // Stays null until the first load finishes. It is held by remember, not rememberSaveable, so
    // it is rebuilt after a configuration change.
    var breakdown            by remember { mutableStateOf<StorageBreakdown?>(null) }
    var loading              by remember { mutableStateOf(true) }
    // The entry whose clear is currently running. It is compared with the open sheet's entry to
    // switch that sheet into progress mode.
    var clearingEntry        by remember { mutableStateOf<CacheEntries?>(null) }
    // The category waiting for confirmation. A non-null value shows the sheet drawn at the end of
    // this function, and it returns to null on cancel, on dismiss, or after a clear completes.
    var confirmClearEntry by remember { mutableStateOf<CacheEntries?>(null) }
    // Coroutines launched from the sheet's confirm action belong to this composition scope and are
    // cancelled if the screen leaves composition.
    val scope              = rememberCoroutineScope()

    // The effect restarts whenever refreshKey changes. Setting loading first swaps the content for
    // the spinner until the read returns.
    LaunchedEffect(refreshKey) {
        loading   = true
        breakdown = loadBreakdown()
        loading   = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    tint = tgText,
                )
            }
            Text(
                text = "Данные и память",
                modifier = Modifier.padding(start = 4.dp),
                color = tgText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
            )
        }

        // While loading, the whole body below the header becomes one centered spinner that fills
        // the remaining height through weight.
        if (loading) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = brandColor)
            }
        } else {
            // loadBreakdown returns a non-null value, so this fallback only satisfies the nullable
            // type; five zero fields would render "0 B" everywhere and empty bars.
            val data    = breakdown ?: StorageBreakdown(0L, 0L, 0L, 0L, 0L)
            // The headline and bar scale use totalBytes as reported, not a sum of the four rows
            // shown below.
            val total   = data.totalBytes
            // Bars are scaled against the total, kept at least 1 so an empty cache does not divide by zero.
            val maxSize = total.coerceAtLeast(1L)

            // weight(1f) sits before verticalScroll, so the column fills the space under the 52 dp
            // header and scrolls inside it. The paddings come after the scroll modifier, so they
            // pad the scrolled content, and the 32 dp bottom gap appears at its end.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp),
            ) {
                Spacer(Modifier.height(8.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(tgElevated)
                        .padding(16.dp),
                ) {
                    Text(
                        text = "Использование памяти",
                        color = tgSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = formatBytes(total),
                        color = tgText,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(12.dp))
                    // All four rows share maxSize, so each bar shows that category's share of the
                    // total rather than an absolute size.
                    StorageUsageRow("Сообщения", data.messagesBytes, maxSize)
                    Spacer(Modifier.height(8.dp))
                    StorageUsageRow("Стикеры", data.stickersBytes, maxSize)
                    Spacer(Modifier.height(8.dp))
                    StorageUsageRow("Медиа", data.mediaBytes, maxSize)
                    Spacer(Modifier.height(8.dp))
                    StorageUsageRow("Список чатов", data.conversationsBytes, maxSize)
                }

                Spacer(Modifier.height(16.dp))
                Text(
                    text = "Очистка",
                    modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                    color = tgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Tapping a row only records the entry in confirmClearEntry; nothing is deleted
                // until the sheet's confirm action runs.
                SettingsGroup {
                    Column {
                        ClearStorageRow(
                            icon = Icons.AutoMirrored.Filled.Chat,
                            iconTint = AccentBlue,
                            title = "Кэш сообщений",
                            subtitle = formatBytes(data.messagesBytes),
                            enabled = true,
                            onClick = { confirmClearEntry = CacheEntries.MESSAGES },
                        )
                        SettingsDivider()
                        ClearStorageRow(
                            icon = Icons.Default.EmojiEmotions,
                            iconTint = ThemeAccent,
                            title = "Кэш стикеров",
                            subtitle = formatBytes(data.stickersBytes),
                            enabled = true,
                            onClick = { confirmClearEntry = CacheEntries.STICKERS },
                        )
                        SettingsDivider()
                        ClearStorageRow(
                            icon = Icons.Default.PhotoLibrary,
                            iconTint = AccentGreen,
                            title = "Кэш медиафайлов",
                            subtitle = formatBytes(data.mediaBytes),
                            enabled = true,
                            onClick = { confirmClearEntry = CacheEntries.MEDIA },
                        )
                        SettingsDivider()
                        // This row shows a list of categories instead of a size. It is also the
                        // only row that names the chat list, which has no clear row of its own.
                        ClearStorageRow(
                            icon = Icons.Default.Delete,
                            iconTint = AccentRed,
                            title = "Очистить всё",
                            subtitle = "сообщения, стикеры, медиа и список чатов",
                            enabled = true,
                            onClick = { confirmClearEntry = CacheEntries.ALL },
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "Twin хранит сообщения, стикеры и медиа на устройстве для мгновенного открытия чатов. Очистка не удаляет переписку с сервера — только локальные копии.",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = tgSecondary,
                    fontSize = 13.sp,
                )
            }
        }
    }

    // Drawn after the main Column so the sheet overlays the screen. clearing is true only when the
    // running clear belongs to the entry this sheet shows.
    confirmClearEntry?.let { entry ->
        val clearing = clearingEntry == entry
        // The sheet's enabled parameter means "clear in progress", so clearing is passed to it
        // directly.
        ClearStorageSheet(
        storage = entry,
        enabled = clearing,
        onConfirm = {
            scope.launch {
                // Setting clearingEntry first switches the sheet to its progress look before the
                // clear starts.
                clearingEntry = entry
                onClearStorage(entry)
                // Reloads the sizes directly, without touching loading, so the content stays
                // visible and shows the new sizes once the sheet closes.
                breakdown = loadBreakdown()
                clearingEntry     = null
                // Cleared last, so the sheet stays open until both the clear and the reload have
                // returned.
                confirmClearEntry = null
            }
        },
        onDismiss = { confirmClearEntry = null },
    )
    }
}

/**
 * When enabled is true (a clear is running), the sheet shows a spinner instead of the warning
 * icon, changes the confirm label to "Очищаем...", and disables both buttons. When it is false,
 * the sheet shows the warning icon and both buttons are active.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClearStorageSheet(
    storage: CacheEntries,
    enabled: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val palette = flicktyThemeColors
    // skipPartiallyExpanded opens the sheet straight to its full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Replaces the enum parameter with the title text. Because the when is used as an expression
    // over an enum, a new CacheEntries constant will not compile until it gets a branch here.
    val storage = when (storage) {
        CacheEntries.MESSAGES -> "Очистить кэш сообщений?"
        CacheEntries.STICKERS -> "Очистить кэш стикеров?"
        CacheEntries.MEDIA -> "Очистить кэш медиа?"
        CacheEntries.ALL -> "Очистить все локальные данные?"
    }

    // onDismissRequest calls onDismiss whatever enabled is; only the two buttons are gated during
    // a clear. The container uses one of two fixed colours chosen by palette.isDark.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(if (palette.isDark) 0xFF1C1F26 else 0xFFF2F3F5),
        dragHandle = {
            ClearingIndicator(palette)()
        },
    ) {
        Column(Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spinner and the warning icon are both 24 dp, so the title row keeps its
                // layout when the sheet switches between the two states.
                if (enabled) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = palette.accentColor,
                        strokeWidth = 2.5.dp,
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = null,
                        tint = AccentRed,
                        modifier = Modifier.size(24.dp),
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .weight(1f),
                ) {
                    Text(
                        text = storage,
                        color = palette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = "Твои данные на сервере не пострадают.",
                        color = palette.textSecondary,
                        fontSize = 13.sp,
                    )
                }
            }

            Spacer(Modifier.height(16.dp))
            // Both actions receive !enabled, so neither confirm nor cancel responds while a clear
            // is in progress.
            ClearSheetAction(
                text = if (enabled) "Очищаем..." else "Очистить",
                color = Color(0xFFEF5350),
                enabled = !enabled,
                onClick = onConfirm,
            )
            Spacer(Modifier.height(8.dp))
            ClearSheetAction(
                text = "Отмена",
                color = palette.textPrimary,
                enabled = !enabled,
                onClick = onDismiss,
            )
            Spacer(Modifier.height(14.dp))
        }
    }
}

/**
 * In the disabled state the row stays visible: clickable(enabled) blocks taps and the label is
 * drawn at 45% alpha.
 */
@Composable
internal fun ClearSheetAction(
    text: String,
    color: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (enabled) color else color.copy(alpha = 0.45f),
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shows the label and formatted size on one line, with a 4 dp bar under them sized to bytes out of
 * max.
 */
@Composable
private fun StorageUsageRow(title: String, bytes: Long, max: Long) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = tgText,
                fontSize = 15.sp,
            )
            Text(
                text = formatBytes(bytes),
                color = tgSecondary,
                fontSize = 14.sp,
            )
        }
        Spacer(Modifier.height(4.dp))
        // The bar fills bytes / max. For example, 300 MB of a 1200 MB total gives 0.25, a quarter
        // bar. With an empty cache, max is 1 and bytes is 0, so the bar is empty.
        LinearProgressIndicator(
            progress = { bytes.toFloat() / max },
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp)),
            color = brandColor,
            trackColor = tgSecondary.copy(alpha = 0.18f),
        )
    }
}

/**
 * Uses binary units: one decimal place for MB and GB, none for KB. For example, 1536 bytes gives
 * 1.5, which the format rounds half up to "2 KB", and 1 572 864 bytes gives "1.5 MB".
 * String.format uses the default locale, so a locale with a decimal comma prints "1,5 MB".
 */
private fun formatBytes(bytes: Long): String {
    // Zero and negative counts both print as "0 B".
    if (bytes <= 0) return "0 B"
    val mb = 1024.0 * 1024.0
    val gb = mb * 1024.0
    return when {
        bytes >= gb -> String.format("%.1f GB", bytes / gb)
        bytes >= mb -> String.format("%.1f MB", bytes / mb)
        // Counts below 1024 fall through to a whole-byte label, for example 512 gives "512 B".
        bytes >= 1024.0 -> String.format("%.0f KB", bytes / 1024.0)
        else -> "$bytes B"
    }
}
