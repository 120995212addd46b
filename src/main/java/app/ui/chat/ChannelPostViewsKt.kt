/*
 * Shows a modal bottom sheet listing who viewed a channel post. ChannelPostViewsSheet creates
 * loading, viewer and stats state holders keyed by groupId and messageId. It starts a load in a
 * LaunchedEffect and passes the same holders to the sheet content, so results reach the UI only
 * through those shared states. ChannelPostViewerRow draws one viewer as an avatar, a name, an
 * optional handle and a formatted view time.
 */
@file:JvmName("ChannelPostViewsKt")
package app.ui.chat

import app.api.ApiClient
import app.api.ChannelPostViewer
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The whole row is clickable. Padding is applied after clickable, so the touch target and ripple
 * include the 16/10 dp padding.
 */
@Composable
internal fun ChannelPostViewerRow(viewer: ChannelPostViewer, onClick: () -> Unit) {
    val colors = FlicktyThemeColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar gets the untrimmed full name. ifBlank already treats whitespace-only names as
        // blank, so only surrounding spaces differ from the label below.
        val displayName = viewer.fullName.ifBlank { viewer.username }
        AvatarBubble(displayName, brandColor, 44.dp, avatarUrl = viewer.avatar)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name column all leftover width, which pushes the time label to the
        // row's end and lets long names ellipsize instead.
        Column(modifier = Modifier.weight(1f)) {
            val name = viewer.fullName.trim().ifBlank { viewer.username }
            Text(
                text = name,
                color = colors.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The handle line is dropped when username is blank. If fullName is blank too, the
            // name line renders an empty string.
            if (viewer.username.isNotBlank()) {
                Text(
                    text = "@${viewer.username}",
                    color = colors.subtextColor,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        val viewedAt = viewer.viewedAt
        // A blank timestamp yields an empty label, but the Text is still placed so the row layout
        // stays the same.
        val viewedAtLabel = if (viewedAt.isBlank()) {
            ""
        } else {
            // ZonedDateTime.parse needs an ISO-8601 date-time with an offset or zone. A value
            // without one throws, and runCatching routes it to the fallback. take(16) returns the
            // whole string when it is shorter.
            runCatching {
                // Output is day without leading zero, Russian abbreviated month and 24-hour time.
                // It is shown in the timestamp's own zone, not the device's.
                ZonedDateTime.parse(viewedAt).format(DateTimeFormatter.ofPattern("d MMM, HH:mm", Locale("ru")))
            }.getOrElse {
                // Unparseable timestamps are shown as their raw date and time part
                viewedAt.take(16).replace('T', ' ')
            }
        }
        Text(
            text = viewedAtLabel,
            color = colors.subtextColor,
            fontSize = 12.sp
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelPostViewsSheet(
    groupId: Int,
    messageId: Int,
    postPreview: String,
    twintyApi: ApiClient,
    onDismiss: () -> Unit,
    onPostValue: (Int) -> Unit = {}
) {
    val colors = FlicktyThemeColors
    // Passing true skips the partially expanded state, so the sheet opens straight to full height.
    val sheetState = rememberModalBottomSheetState(true)
    // Keying these remembers on the post ids discards old results and restarts with loading true
    // when a different post is shown.
    val isLoading = remember(groupId, messageId) { mutableStateOf(true) }
    val viewers = remember(groupId, messageId) { mutableStateOf<String?>(null) }
    val viewersVisible = remember(groupId, messageId) { mutableStateOf<app.api.ChannelPostStats?>(null) }
    // The effect restarts when groupId or messageId changes, and the running load is cancelled
    // when the keys change or the sheet leaves composition.
    LaunchedEffect(groupId, messageId) {
        // The job receives the state holders and the API client. The sheet reads its outcome only
        // through isLoading, viewers and viewersVisible.
        LoadSeriesJob(isLoading, viewers, twintyApi, groupId, messageId, viewersVisible).invoke()
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(if (colors.isDark) 4280033062L else 4294112245L),
        dragHandle = { SheetDragHandle2(colors) }
    ) {
        // Builds the content object and invokes it immediately with the sheet's ColumnScope
        // receiver, passing the same state holders the load writes to.
        ChannelPostViewsSheetContent2(colors, viewersVisible, onDismiss, onPostValue, postPreview, isLoading, viewers)(this)
    }
}
