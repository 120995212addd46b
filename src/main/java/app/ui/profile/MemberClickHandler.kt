package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A tap on a member in the add-admin list: makes that member an admin of [groupId]. */
internal class MemberClickHandler(
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val context: Context,
    private val member: GroupMember,
    private val onDone: () -> Unit,
    private val api: ApiClient,
    private val groupId: Int,
) : () -> Unit {
    override fun invoke() {
        // Every row is disabled until the request ends, so only one promotion runs at a time.
        isLoading.value = true
        scope.launch(block = MakeAdminAction(context, member, onDone, api, groupId, isLoading))
    }
}
