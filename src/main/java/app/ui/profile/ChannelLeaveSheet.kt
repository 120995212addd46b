/*
 * Renders the body of a confirmation sheet for leaving a chat. It chooses channel-unsubscribe or
 * group-leave wording from isChannel and quotes channelTitle in the title. The caller owns
 * sheetState, a Boolean flag that this code only ever sets to false, and both buttons dismiss
 * through it. Confirming dismisses first and then invokes onConfirm, while cancelling only
 * dismisses.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * isChannel switches every string between the channel and group variants: the title, the
 * description and the action label. channelTitle is inserted as given inside guillemets in the
 * title.
 */
@Composable
private fun ChannelLeaveSheet(
    isChannel: Boolean,
    channelTitle: String,
    sheetState: MutableState<Boolean>,
    onConfirm: () -> Unit,
) {
    // Children are stacked from the top and centered horizontally, with 24dp side padding, 8dp at
    // the top and 28dp at the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, top = 8.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Title
        Text(
            text = if (isChannel) "Отписаться от канала «$channelTitle»?" else "Выйти из группы «$channelTitle»?",
            color = tgText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            modifier = Modifier.padding(horizontal = 4.dp),
        )

        Spacer(Modifier.height(10.dp))

        // Description
        Text(
            text = if (isChannel)
                "Канал исчезнет из списка. Публикации у остальных останутся."
            else
                "Чат исчезнет из списка. История у остальных останется.",
            color = tgSecondary,
            fontSize = 14.sp,
            lineHeight = 19.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 4.dp),
        )

        // Both buttons below fill the width and apply clickable before padding, so the 14dp
        // vertical padding is part of the tap target. The red button sets sheetState to false and
        // then calls onConfirm, in that order. Cancel only sets the flag.
        Spacer(Modifier.height(24.dp))

        // Red action button
        Text(
            text = if (isChannel) "Отписаться" else "Выйти",
            color = Color(0xFFE53935),
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { sheetState.value = false; onConfirm() }
                .padding(vertical = 14.dp),
        )

        // Cancel
        Text(
            text = "Отменить",
            color = tgText,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { sheetState.value = false }
                .padding(vertical = 14.dp),
        )
    }
}
