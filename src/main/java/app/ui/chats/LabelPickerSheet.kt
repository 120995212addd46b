/*
 * Fills a column-scoped bottom sheet with the business chat label picker for one chat. It passes
 * the picker the available labels and the chat's current businessLabelId. It also passes a
 * remembered RevokeAllWorker as the selection handler and a dismiss callback.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import app.api.ApiClient
import app.api.BusinessSettings
import app.chat.ChatPreview
import app.ui.business.BusinessChatLabelPickerSheet

class LabelPickerSheet(
    val chat: ChatPreview,
    val chatId: Int,
    val scope: CoroutineScope,
    val viewModel: ApiClient,
    val showSnack: () -> Unit,
    val context: Context,
    val labels: MutableState<BusinessSettings?>,
    val pendingLabelChat: MutableState<Any?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // When labels holds null, the picker receives an empty list. The dismiss lambda is
        // remembered with no keys, so one instance survives recompositions, and it only clears
        // pendingLabelChat.
        BusinessChatLabelPickerSheet(labels.value?.labels ?: emptyList(), chat.businessLabelId,
            remember(chatId, scope, viewModel, showSnack, context) {
                // This is rebuilt whenever chatId, scope, viewModel, showSnack or context changes.
                // pendingLabelChat is not a key, so the worker keeps the holder it was first built
                // with.
                RevokeAllWorker(chatId,scope,showSnack,context,viewModel, pendingLabelChat)
            },
            remember { { pendingLabelChat.value = null } })
    }
}
