/*
 * Shows a confirmation column for clearing a chat's history and starts the clearing work from its
 * rows. Every action row, Cancel included, is clickable only while isBusy is false. Both clear
 * helpers set isBusy to true and then launch a job object in the caller's scope. Each job receives
 * onCleared, showSheet and isBusy. The "for me" path identifies the chat by the string chatKey,
 * and the "for everyone" path by the numeric chatId.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import app.api.ApiClient
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bottom sheet content that confirms clearing a chat history.
 * The "for everyone" option is shown only when [canClearForAll] is set.
 */
@Composable
fun ColumnScope.ClearHistorySheet(
    chatTitle: String,
    scope: CoroutineScope,
    api: ApiClient,
    chatKey: String,
    onCleared: () -> Unit,
    context: Context,
    canClearForAll: Boolean,
    chatId: Int,
    isBusy: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
) {
    // The two padding calls stack: 24.dp on each side from the first, then 8.dp above and 28.dp
    // below from the second.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 8.dp, bottom = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Вы точно хотите очистить историю чата «$chatTitle»?",
            modifier = Modifier.padding(horizontal = 8.dp),
            color = tgText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
        // Gap between the question and the first action row.
        Spacer(Modifier.height(28.dp))

        Text(
            text = "Очистить у себя",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isBusy.value) {
                    // This path passes chatKey, not chatId, so the two clear operations address
                    // the chat by different identifiers.
                    clearHistoryForMe(scope, isBusy, onCleared, context, api, chatKey, showSheet)
                }
                .padding(vertical = 14.dp),
            color = Color(0xFFE53935),
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )

        // When canClearForAll is false, the sheet has only two rows: clear for me and cancel.
        if (canClearForAll) {
            Text(
                text = "Очистить у всех",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isBusy.value) {
                        clearHistoryForEveryone(scope, isBusy, onCleared, context, api, chatId, showSheet)
                    }
                    .padding(vertical = 14.dp),
                color = Color(0xFFE53935),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }

        Text(
            text = "Отменить",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isBusy.value) {
                    // Cancel only hides the sheet and starts no request. Because it shares the
                    // isBusy guard, the sheet cannot be dismissed this way while a clear request
                    // is pending.
                    showSheet.value = false
                }
                .padding(vertical = 14.dp),
            color = tgSecondary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

/** "Очистить у себя": clears the chat on this account only; the sheet closes when it worked. */
internal fun clearHistoryForMe(
    scope: CoroutineScope, isBusy: MutableState<Boolean>, onCleared: () -> Unit, context: Context, api: ApiClient,
    chatKey: String, showSheet: MutableState<Boolean>,
) {
    // isBusy is set before the launch so the rows recompose as disabled right away. The job
    // receives the same state object, and resetting it is left to the job.
    isBusy.value = true
    scope.launch(block = ClearHistoryJob(onCleared, context, api, chatKey, showSheet, isBusy))
}

/** "Очистить у всех": clears the group's history for every member; the sheet closes when it worked. */
internal fun clearHistoryForEveryone(
    scope: CoroutineScope, isBusy: MutableState<Boolean>, onCleared: () -> Unit, context: Context, api: ApiClient,
    chatId: Int, showSheet: MutableState<Boolean>,
) {
    // Mirrors clearHistoryForMe, but hands the numeric chatId to a different job class.
    isBusy.value = true
    scope.launch(block = ClearHistoryCoroutine(onCleared, context, api, chatId, showSheet, isBusy))
}
