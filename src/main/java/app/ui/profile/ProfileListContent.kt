/*
 * Fills a lazy list for the profile screen in a fixed order: one header item, then either a single
 * shared item when groups is empty or one row per group, then a footer item. As a function object
 * over LazyListScope it can be passed directly as a lazy list's content builder. Its constructor
 * holds the scope, client, states and callbacks that are forwarded into the header and row items.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.ui.chats.ItemLookupFunction
import kotlinx.coroutines.CoroutineScope

internal class ProfileListContent(
    private val groups: List<Group>,
    private val scope: CoroutineScope,
    private val client: ApiClient,
    private val pendingId: MutableIntState,
    private val tab: Int,
    private val ctx: Context,
    private val onSwitchAccount: () -> Unit,
    private val onDeleteAccount: () -> Unit,
    private val pendingLogout: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        val scope = scope
        val client = client
        val pendingId = pendingId
        val tab = tab
        val ctx = ctx
        val onSwitchAccount = onSwitchAccount
        val onDeleteAccount = onDeleteAccount
        val pendingLogout = pendingLogout

        listScope.item(
            content = ChannelPickerItemContent(tab, onSwitchAccount, onDeleteAccount, scope, ctx, pendingId, pendingLogout, client),
        )

        // With no groups, the rows are replaced by one shared item, so the header and footer still
        // surround something.
        if (groups.isEmpty()) {
            listScope.item(content = GroupInfoComposableSingletons.titleLambda)
        } else {
            listScope.items(
                count = groups.size,
                key = IndexedInvoker(0, ChatMappers(19), groups),
                contentType = ItemLookupFunction(groups, 22),
                itemContent = LazyAccountItem(groups, scope, client, pendingId, tab, ctx, onSwitchAccount, onDeleteAccount, pendingLogout),
            )
        }

        // The footer is added in both cases, always after the rows or the empty item.
        listScope.item(content = GroupInfoComposableSingletons.footerLambda)
    }
}
