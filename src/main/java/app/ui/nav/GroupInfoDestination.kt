/*
 * Renders the group info screen for one navigation entry. It reads the groupId argument and finds
 * the matching preview in the supplied group list. It then writes that preview's fields into
 * ChatDetailsCache and hands the same fields to GroupInfoScreen. Most constructor states and
 * lambdas are not read here; they are passed on to the back, delete, leave, invite and profile
 * callbacks built inside invoke.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chat.ChatDetailsCache
import app.chat.ChatPreview
import app.ui.main.ActionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * The class implements the composable content function type, so an instance can act as a
 * navigation destination's content lambda.
 */
class GroupInfoDestination(
    private val groups: List<ChatPreview>,
    private val store: app.api.ApiClient,
    private val navController: NavHostController,
    val onRefresh: ((String) -> Unit)?,
    private val expandedState: MutableState<String?>,
    private val selectedState: MutableState<String?>,
    private val pendingState: MutableState<String?>,
    private val pageState: MutableIntState,
    private val tabState: MutableState<String?>,
    private val menuState: MutableState<String?>,
    private val onPageChange: ((String) -> Unit)?,
    private val onDismiss: ((String) -> Unit)?,
    private val onDelete: ((String) -> Unit)?,
    private val countState: MutableIntState,
    private val onLeave: ((String, String) -> Unit)?,
    private val dialogState: MutableState<String?>,
    private val onOpen: (() -> Unit)?,
    private val sortState: MutableState<Pair<String?, String?>?>,
    private val scope: CoroutineScope,
    private val onShare: (() -> Unit)?,
    private val onRename: ((String, String) -> Unit)?,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Nothing is remembered, so every value here is recomputed from the back stack entry on each
     * composition.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, 
        it: NavBackStackEntry
    ) {
        // Bundle.getInt gives 0 for an absent key, and a null bundle also falls back to "0"; for
        // example, groupId 42 gives "42".
        val idStr = it.arguments?.getInt("groupId")?.toString() ?: "0"
        // For example, id 42 gives "g_42", which matches a list entry whose chatId is "g:42".
        val chatId = ("g_" + idStr)
        // List entries use ':' where route keys use '_'
        val fromList = groups.find { c -> c.chatId.replace(':', '_') == chatId }
        // Only positive ids are cached, so a missing argument (0) writes nothing. If the group is
        // absent from groups, the cache entry is left as it is.
        if ((idStr.toIntOrNull() ?: 0) > 0 && fromList != null) {
            // This runs on every composition, so the cache entry is rewritten from the list
            // preview each time. The member count is parsed from the preview's subtitle text.
            ChatDetailsCache.upsertChatWithFlags(
                chatId = (idStr.toIntOrNull() ?: 0),
                title = (fromList?.title ?: ""),
                avatarPath = fromList?.avatarUrl,
                membersCount = app.ui.profile.parseSubscriberCount(fromList?.subtitle ?: ""),
                isGroupCreator = (fromList?.isGroupCreator == true),
                isChannel = (fromList?.isChannel == true),
                isVerified = (fromList?.isVerified == true),
                isVerifiedGrey = (fromList?.isVerifiedGrey == true)
            )
        }
        // The screen receives the list values directly. The channel flag also accepts a value
        // already held in ChatDetailsCache, so a group missing from the list can still appear as a
        // channel. The two PopBackAction callbacks differ only in their lambda (onRefresh or
        // onDismiss) and their last argument (0 or 1).
        app.ui.profile.GroupInfoScreen(
            chatId = (idStr.toIntOrNull() ?: 0),
            api = store,
            groups = groups,
            startMuted = (fromList?.isMuted == true),
            titleFromList = fromList?.title ?: "",
            avatarPathFromList = fromList?.avatarUrl,
            membersCountFromList = app.ui.profile.parseSubscriberCount(fromList?.subtitle ?: ""),
            isGroupCreatorFromList = (fromList?.isGroupCreator == true),
            isVerifiedFromList = (fromList?.isVerified == true),
            isVerifiedGreyFromList = (fromList?.isVerifiedGrey == true),
            isChannelFromList = ((fromList?.isChannel == true) || ChatDetailsCache.getDetails(idStr.toIntOrNull() ?: 0)?.isChannel == true),
            onBack = NavigationAction(navController, 3),
            onMenuClick = NavCallbacks(navController, 1),
            onBackToMain = app.ui.nav.PopBackAction(onRefresh, chatId, navController, onPageChange, expandedState, selectedState, pendingState, pageState, tabState, menuState, 0),
            onBackToMainGroups = app.ui.nav.PopBackAction(onDismiss, chatId, navController, onPageChange, expandedState, selectedState, pendingState, pageState, tabState, menuState, 1),
            onDeletedGroup = ActionHandler(onDelete, chatId, menuState, countState, 7),
            onLeftGroup = app.ui.nav.ValueForwarder(chatId, onLeave, 0),
            onOpenGroupInviteLink = app.ui.chats.InviteActionCallback(chatId, navController, dialogState, 12),
            onOpenGroupById = onOpen,
            onOpenUserProfile = app.ui.nav.NavHostSetup(onOpen, navController, chatId, onPageChange, expandedState, selectedState, pendingState, pageState, tabState, menuState, groups, scope, sortState, onShare, onRename, store)
        )
    }
}
