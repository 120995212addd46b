/*
 * Composable body of the clear-history sheet: a question, then up to three clickable rows that
 * hand work to action objects. Each row's enabled flag is derived from busyState, and the clear
 * actions receive busyState and clearState so they can update them. The "clear for everyone" row
 * appears only when deleteState.canClearForAll() is true.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope

/** Три кнопки (очистить у себя / у всех / отмена). Заголовок зависит от того, канал это или группа. */
class ClearHistorySheet2(
    val coroutineScope: CoroutineScope,
    val chatRepository: ApiClient,
    val groupTitle: String,
    val onClear: () -> Unit,
    val context: Context,
    val chatId: Int,
    val confirmState: MutableState<Boolean>,
    val titleState: MutableState<String>,
    val busyState: MutableState<Boolean>,
    val clearState: MutableState<Boolean>,
    val deleteState: MutableState<Boolean>
) {
    /**
     * Declared on ColumnScope so it runs inside the caller's column. It reads confirmState,
     * titleState, busyState and deleteState, so a change to any of them recomposes it.
     */
    @Composable
    fun ColumnScope.Content() {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 8.dp, bottom = 28.dp)
        val horizontalAlignment = Alignment.CenterHorizontally

        val display = Arrangement.Top
        // Column takes its arguments positionally here: modifier, vertical arrangement, then
        // horizontal alignment.
        Column(modifier, display, horizontalAlignment) {
            // confirmState picks the wording: true gives the channel-posts question, false gives
            // the chat-history one. A blank title falls back to a generic name; for example,
            // titleState "  " with confirmState false puts «Группа» in the question.
            val obj2 = if (confirmState.value) {
                val value = titleState.value
                "Вы точно хотите стереть посты канала «" + (if (value.isBlank()) "Канал" else value) + "»?"
            } else {
                val value = titleState.value
                "Вы точно хотите очистить историю чата «" + (if (value.isBlank()) "Группа" else value) + "»?"
            }
            Text(
                text = obj2,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            Spacer(Modifier.height(28.dp))
            val obj3 = "Очистить у себя"
            val color3 = accentColor
            val enabled3 = !busyState.isBusy()
            // remember keeps one action per key set. It is rebuilt only when the scope, client,
            // group title, onClear or context change, and busyState and clearState are captured
            // from the instance built then.
            val fn00 = remember(coroutineScope, chatRepository, groupTitle, onClear, context) {
                LaunchLoadAction(coroutineScope, busyState, onClear, context, chatRepository, groupTitle, clearState, 0)
            }
            Text(
                text = obj3,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = enabled3, onClick = fn00)
                    .padding(vertical = 14.dp),
                color = color3,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // Unlike the first row, this row's action is built from chatId rather than groupTitle.
            if (deleteState.canClearForAll()) {
                val enabled4 = !busyState.value
                val fn01 = remember(coroutineScope, chatRepository, chatId, onClear, context) {
                    LaunchClearAllAction(coroutineScope, busyState, onClear, context, chatRepository, chatId, clearState, 0)
                }
                val color04 = "Очистить у всех"
                val color05 = accentColor
                Text(
                    text = color04,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = enabled4, onClick = fn01)
                        .padding(vertical = 14.dp),
                    color = color05,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            val enabled5 = !busyState.value
            // With no keys, the cancel action is built once and reused for as long as this
            // composition slot lives.
            val fn02 = remember {
                StateSetterAction2(29, clearState)
            }
            val color05 = "Отменить"
            val color06 = tgSecondary
            Text(
                text = color05,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = enabled5, onClick = fn02)
                    .padding(vertical = 14.dp),
                color = color06,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
