/*
 * Builds the content of a confirmation sheet for deleting an archived publication: a title, an
 * irreversible-action warning, a delete action and a cancel action. The delete click runs a
 * ClickHandler built from the injected scope, context, API client, hook and all the shared states.
 * The cancel click runs a StateResetAction on dismissState. Every state holder is owned by the
 * caller and passed on to those actions. This content reads only isDeleting, which switches the
 * delete label and disables both actions.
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.BeforeChatDeleteHook
import app.ui.chats.ClickHandler
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope

/**
 * groupRepo is the CoroutineScope handed to ClickHandler. The five mutable states are shared with
 * the caller and are never copied.
 */
internal class DeleteArchiveSheet(
    private val groupRepo: CoroutineScope,
    private val context: Context,
    private val retryCount: MutableIntState,
    private val isDeleting: MutableState<Boolean>,
    private val errorState: MutableState<Any?>,
    private val dismissState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val api: ApiClient,
    private val callback: BeforeChatDeleteHook,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // A nested Column is used, so the ColumnScope receiver only places this block inside the
        // caller's column. navigationBarsPadding keeps the bottom action clear of the system
        // navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp)
                .padding(top = 8.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Удалить публикацию из архива?",
                color = tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Она исчезнет безвозвратно — восстановить будет нельзя.",
                color = tgSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
            Spacer(Modifier.height(24.dp))

            // isDeleting.value is read during composition, so this label and both enabled flags
            // below update on recomposition whenever the flag flips.
            val deleteLabel = if (isDeleting.value) "Удаление…" else "Удалить"
            // Only groupRepo, context, api and callback are keys. The state holders are captured
            // when the handler is first created, so passing new state objects without changing a
            // key leaves the handler using the earlier ones.
            val onDeleteClick = remember(groupRepo, context, api, callback) {
                ClickHandler(groupRepo, context, retryCount, isDeleting, errorState, dismissState, resultState, api, callback)
            }
            Text(
                deleteLabel,
                color = Color(0xFFE53935),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isDeleting.value) {
                        onDeleteClick()
                    }
                    .padding(vertical = 14.dp),
            )

            // Remembered with no keys, so this action keeps the dismissState object from the first
            // composition.
            val onCancelClick = remember { StateResetAction(15, dismissState) }
            Text(
                "Отмена",
                color = tgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isDeleting.value) {
                        onCancelClick()
                    }
                    .padding(vertical = 14.dp),
            )
        }
    }
}
