/*
 * Draws the confirmation sheet for leaving a group or unsubscribing from a channel, with a centred
 * title and two full-width rounded buttons. The wording comes from showDialog (true means channel)
 * and channelName. The confirm button hands context, isSubscribed, linkedState, isLoading and
 * pendingAction to LeaveGroupClick with code 2. The stay button gives isSubscribed to
 * StateSetterAction with 0.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgText

/** Содержимое шторки выхода из группы или отписки от канала */
internal class LeaveGroupSheet(
    private val linkedState: MutableState<Boolean>,
    private val context: Context,
    private val accentColor: Color,
    private val showDialog: MutableState<Boolean>,
    private val channelName: State<String>,
    private val isSubscribed: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val pendingAction: MutableState<Boolean>,
) {
    /**
     * Declared as a ColumnScope extension, so the caller must invoke it inside a column, for
     * example with(sheet) { invoke() }. Reading the states here makes the sheet recompose when
     * they change.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        val isChannel = showDialog.value
        // A blank channel name falls back to a generic label. With showDialog true and an empty
        // name, the title reads "Отписаться от канала «Канал»?".
        val cm = channelName.value.ifBlank { if (isChannel) "Канал" else "Группа" }
        val name = if (isChannel) "Отписаться от канала «$cm»?" else "Выйти из группы «$cm»?"
        // The column gets 16dp at the sides, 8dp on top and 24dp below, because the vertical
        // padding is chained after the horizontal one.
        val l1 = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 24.dp)
        Column(
            modifier = l1,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = name,
                color = TgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
            Spacer(modifier = Modifier.height(22.dp))
            // Shared by both buttons so they match at full width and 50dp high. Each chain clips
            // before drawing its background, which gives the fill its rounded corners.
            val l2 = Modifier
                .fillMaxWidth()
                .height(50.dp)
            Box(
                modifier = l2
                    .clip(RoundedCornerShape(12.dp))
                    .background(brandColor)
                    .clickable(
                        onClick = LeaveGroupClick(context, isSubscribed, linkedState, isLoading, pendingAction, 2),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // This label is the same for groups and channels; only the title changes with
                // showDialog.
                Text(
                    text = "Передать права и выйти",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Box(
                modifier = l2
                    .clip(RoundedCornerShape(12.dp))
                    .background(accentColor)
                    .clickable(onClick = StateSetterAction(0, isSubscribed)::invoke),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "Остаться",
                    color = TgText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
