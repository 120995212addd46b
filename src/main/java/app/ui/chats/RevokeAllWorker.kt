package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessChatLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Label pick of LabelPickerSheet: closes the sheet and assigns the label to the chat with
 * [partnerId] (no label = id 0) through AssignLabelRunner, which calls [onAssigned] on success.
 */
class RevokeAllWorker(
    private val partnerId: Int,
    private val scope: CoroutineScope,
    private val onAssigned: () -> Unit,
    private val context: Context,
    private val api: ApiClient,
    private val pendingLabelChat: MutableState<Any?>,
) : (BusinessChatLabel?) -> Unit {
    override fun invoke(label: BusinessChatLabel?) {
        pendingLabelChat.value = null
        scope.launch { AssignLabelRunner(onAssigned, context, api, partnerId, label?.id ?: 0)(this) }
    }
}
