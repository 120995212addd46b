package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.ui.profile.LeaveOrTransferOwnerJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A row of OwnershipSheetContent: hands the group over to [member], and in [transferMode] leaves it
 * after ([onRemove]); otherwise [onTransfer]. [isBusy] holds off a second tap until the job ends, and
 * the sheet ([sheetShown]) closes on success.
 */
class LaunchAction(
    private val scope: CoroutineScope,
    private val isBusy: MutableState<Boolean>,
    private val transferMode: MutableState<Boolean>,
    private val context: Context,
    private val onRemove: () -> Unit,
    private val member: GroupMember,
    private val onTransfer: () -> Unit,
    private val repository: ApiClient,
    private val groupId: Int,
    private val chatId: String,
    private val sheetShown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isBusy.value) return
        isBusy.value = true
        scope.launch {
            LeaveOrTransferOwnerJob(context, repository, groupId, chatId, member, transferMode.value, onTransfer, onRemove,
                sheetShown, sheetShown, isBusy)()
        }
    }
}
