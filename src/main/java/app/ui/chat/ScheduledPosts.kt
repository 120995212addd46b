package app.ui.chat

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.api.ScheduledChannelMessage
import app.ui.theme.LocalThemeColors
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgSurface
import app.ui.theme.TgText
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * The schedule sheet's "Выбрать дату и время…" (the shell's ActionHandler, kind 13): a date picker opening an hour
 * ahead, then a time picker (DateTimePickerListener); the picked time goes to [onPicked] as an ISO-8601 UTC instant.
 */
internal class CustomTimePickAction(
    private val context: Context,
    private val zone: ZoneId,
    private val time: ZonedDateTime?,
    private val onPicked: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        val listener = DateTimePickerListener(context, calendar, zone, time, onPicked)
        DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}

/** One scheduled post: its text and publishing time on [brush]; "Отменить" asks to cancel it, a spinner stands while [cancelling]. */
@Composable
internal fun ScheduledMessageRow(item: ScheduledChannelMessage, cancelling: Boolean, brush: Brush, alpha: Float, onCancel: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clip(RoundedCornerShape(14.dp)).background(brush, alpha = alpha)
        .padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.text, color = TgText, fontSize = 15.sp)
            Text(item.timeLabel.ifBlank { item.scheduledPublishAt }, color = TgSecondary, fontSize = 12.sp)
        }
        if (cancelling) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        else TextButton(onClick = onCancel) { Text("Отменить", color = Color(0xFFFF5C6A)) }
    }
}

/** The preset times of the schedule sheet: in an hour, and tomorrow at 9:00 (Moscow time). */
internal fun schedulePresets(now: ZonedDateTime): List<Pair<String, ZonedDateTime>> = listOf(
    "Через час" to now.plusHours(1).withSecond(0).withNano(0),
    "Завтра в 9:00" to now.plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0),
)

/** The channel owner's "Отложенный пост" sheet (SchedulePostSheetContent); the picked time goes to [onPick]. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ChatScheduleSheet(x: ChatExtras, onPick: (String) -> Unit) {
    if (!x.scheduling) return
    val context = LocalContext.current
    val zone = ZoneId.of("Europe/Moscow")
    val now = ZonedDateTime.now(zone)
    ModalBottomSheet(onDismissRequest = { x.scheduling = false }) {
        SchedulePostSheetContent(LocalThemeColors.current, schedulePresets(now), context, zone, now) { iso -> x.scheduling = false; onPick(iso) }(this)
    }
}

/**
 * The channel's scheduled posts (the ⋮ menu's "Отложенные"): ScheduledHeader, a row each, cancelling after a confirmation.
 * A row is SelectableListItem's: it spins while its post is being cancelled, and "Отменить" asks unless one is.
 */
@Composable
fun ScheduledPostsScreen(x: ChatExtras) {
    if (!x.scheduledOpen) return
    val context = LocalContext.current
    val items = x.scheduled.value
    Dialog(onDismissRequest = { x.scheduledOpen = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(TgBg)) {
            ScheduledHeader(LocalThemeColors.current, { x.scheduledOpen = false }, x.partnerName, "", x.partnerName)()
            if (items.isEmpty()) Text("Отложенных постов нет", color = TgSecondary, modifier = Modifier.fillMaxWidth().padding(24.dp))
            LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                items(items.size) { i ->
                    val item = items[i]
                    ScheduledMessageRow(item, x.cancelling.value == item.id, SolidColor(TgSurface), 1f) { if (x.cancelling.value == null) x.cancelTarget.value = item }
                }
            }
        }
        x.cancelTarget.value?.let { target ->
            AlertDialog(
                onDismissRequest = { x.cancelTarget.value = null },
                title = { Text("Отменить публикацию?") },
                text = { Text(target.text, maxLines = 3) },
                confirmButton = { TextButton(onClick = { x.cancelScheduled(context, target) }) { Text("Отменить публикацию", color = Color(0xFFFF5C6A)) } },
                dismissButton = { TextButton(onClick = { x.cancelTarget.value = null }) { Text("Назад") } },
            )
        }
    }
}
