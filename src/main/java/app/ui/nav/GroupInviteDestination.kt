/*
 * Renders the invite link screen for a group route. Each value is taken from ChatDetailsCache
 * first and from the matching group-list entry second. The cache is only read here and never
 * written.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chat.ChatDetailsCache
import app.chat.ChatPreview

class GroupInviteDestination(
    private val navController: NavHostController,
    private val groups: List<ChatPreview>,
    private val store: app.api.ApiClient
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, 
        it: NavBackStackEntry
    ) {
        val idStr = it.arguments?.getInt("groupId")?.toString() ?: "0"
        val chatId = ("g_" + idStr)
        // A missing argument looks up id 0; a cache miss yields null, and each field then falls
        // back.
        val cached = ChatDetailsCache.getDetails(idStr.toIntOrNull() ?: 0)
        // List entries use ':' where route keys use '_'
        val fromList = groups.find { c -> c.chatId.replace(':', '_') == chatId }
        // Invite management is allowed if any one of the three flags grants it. The invite URL has
        // no list fallback, so it stays empty until the cache holds one.
        app.ui.profile.GroupInviteLinkScreen(
            groupId = (idStr.toIntOrNull() ?: 0),
            api = store,
            prefetchedGroups = groups,
            title = (cached?.title ?: fromList?.title ?: ""),
            avatarPath = (cached?.avatarUrl ?: fromList?.avatarUrl),
            inviteUrl = cached?.inviteUrl ?: "",
            canManageInvite = (cached?.canManageInvite == true || cached?.iAmCreator == true || fromList?.isGroupCreator == true),
            onBack = NavigationAction(navController, 4),
            onOpenGroupById = app.ui.stories.FilterPredicate(idStr.toIntOrNull() ?: 0, 2)
        )
    }
}
