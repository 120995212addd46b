/*
 * Renders one member row of a lazy list, disabling it while the shared loading flag is set and
 * building its click handler once per set of inputs.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.ApiClient
import app.api.GroupMember
import kotlinx.coroutines.CoroutineScope

class LazyItemContent(
    val items: List<GroupMember>,
    val scope: CoroutineScope,
    val apiClient: ApiClient,
    val index: Int,
    val context: Context,
    val onClick: () -> Unit,
    val isLoading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, position: Int) {
        val item = items[position]
        val enabled = !isLoading.value
        // These keys keep one handler across recompositions; isLoading is not a key, but the
        // handler holds the same state object, so it still sees updates.
        val onItemClick = remember(scope, apiClient, index, item, context, onClick) {
            MemberClickHandler(scope, isLoading, context, item, onClick, apiClient, index)
        }
        AddAdminMemberRow(item, enabled, onItemClick)
    }
}
