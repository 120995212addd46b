/*
 * Draws the body of a scheduled-post bottom sheet inside a caller's ColumnScope. It shows a bold
 * title, a note that times are Moscow time, one clickable row per preset option, a divider and a
 * final row for choosing a custom date and time. Each preset row hands onPick and its time to a
 * remembered ContactsLoadEffect, which is used as the click handler. The custom row uses a
 * remembered CustomTimePickAction, so choices reach the caller only through onPick.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import java.time.ZoneId
import java.time.ZonedDateTime

class SchedulePostSheetContent(
    private val colors: ThemeColors,
    private val options: List<Pair<String, ZonedDateTime>>,
    private val context: Context,
    private val zone: ZoneId,
    private val time: ZonedDateTime,
    private val onPick: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Brings the caller's ColumnScope into receiver position for the content below.
        with(scope) {
            // The two padding calls add up: 20dp on each side and 28dp below the last row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Отложенный пост",
                    color = colors.textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "Время по Москве (МСК)",
                    color = colors.secondaryColor,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(16.dp))

                // Each pair gives a visible label and the time it stands for. An empty list leaves
                // only the divider and the custom row.
                for ((label, t) in options) {
                    // remember inside the loop is matched by position. Keying on onPick and t
                    // rebuilds the handler when an option's time changes at that slot.
                    val onOptionClick = remember(onPick, t) { ContactsLoadEffect(0, onPick, t) }
                    // clip before clickable keeps the press ripple inside the rounded shape.
                    // padding after clickable makes the padded area part of the touch target.
                    Text(
                        text = label,
                        color = colors.textColor,
                        fontSize = 16.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = onOptionClick)
                            .padding(horizontal = 4.dp, vertical = 14.dp)
                    )
                }

                HorizontalDivider(color = colors.secondaryColor.copy(alpha = 0.2f))

                // Opens a date and time picker for a custom schedule time
                val onCustomClick = remember(context, zone, time, onPick) {
                    // Also keyed on time, so a new initial time gives a fresh action.
                    CustomTimePickAction(context, zone, time, onPick)
                }
                Text(
                    text = "Выбрать дату и время…",
                    color = brandColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(onClick = onCustomClick)
                        .padding(horizontal = 4.dp, vertical = 14.dp)
                )
            }
        }
    }
}
