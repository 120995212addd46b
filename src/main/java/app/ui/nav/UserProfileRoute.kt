/*
 * Builds the user profile destination. It reads userId from the back stack arguments and works out
 * what to show from the alias map, the chat preview list and a cached-thread fallback. It then
 * passes these values and a set of remembered callbacks to UserProfileScreen. An alias name is
 * preferred over chat data, chat data over the cached thread, and anything still missing becomes
 * an empty string, null, 0 or false.
 */
package app.ui.nav

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.ProfileCache2
import androidx.activity.result.ActivityResultLauncher
import app.ui.components.looksLikeBot
import app.ui.main.PremiumNavLambda
import app.ui.profile.UserProfileScreen
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor values are what the screen's callbacks capture: shared mutable draft, tab and
 * edit states, a coroutine scope, the controller and action lambdas. The class keeps no state of
 * its own beyond these.
 */
class UserProfileRoute(
    private val usersById: Map<Int, ContactAlias>,
    private val allUsers: List<ChatPreview>,
    private val profileFallbackProvider: (String) -> CachedThread?,
    private val profileIsBlockedCheck: (Int) -> Boolean,
    private val profileDataSource: ApiClient,
    private val profileController: NavHostController,
    private val profileDraftName: MutableState<Any?>,
    private val profileDraftBio: MutableState<Any?>,
    private val profileDraftLinks: MutableState<Any?>,
    private val profileDraftAvatar: MutableState<Any?>,
    private val profileSelectedTab: MutableIntState,
    private val profileEditMode: MutableState<Any?>,
    private val profileScope: CoroutineScope,
    private val profileSaveAction: () -> Unit,
    private val profileRefreshState: MutableState<Any?>,
    private val profileFollowAction: (Any?, Any?) -> Unit,
    private val profileContext: Context,
    private val profileReportAction: (Any?) -> Unit,
    private val profileLauncher: ActivityResultLauncher<Any?>,
    private val profileShareAction: (Any?, Any?) -> Unit,
    private val profileMoreAction: (Any?) -> Unit,
    private val profileBlockAction: (Any?) -> Unit,
    private val profileUnblockAction: (Any?) -> Unit,
    private val profileErrorState: MutableState<Any?>,
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val args = navBackStackEntry.arguments
        // A missing arguments bundle gives 0. Bundle.getInt also returns 0 for an absent key, so
        // both cases lead to userId 0.
        val userId = args?.getInt("userId") ?: 0

        val contactAlias = usersById[userId]
        // A blank alias counts as missing, so an alias made only of spaces falls through to the
        // chat or cache name.
        val aliasDisplayName = contactAlias?.displayName?.takeIf { it.isNotBlank() }

        // This key is shared by the chat lookup, the cache fallback and the share callback. For
        // example, userId 42 gives u_42.
        val avatarPrefix = "u_$userId"
        // Chat ids use ':' where the user key uses '_'
        val chatPreview = allUsers.firstOrNull {
            // For example, the chat id u:42 becomes u_42 and matches userId 42. Only the first
            // matching preview is used.
            it.chatId.replace(':', '_') == avatarPrefix
        }

        // The cache is queried on every composition, whether or not a preview matched. Its partner
        // name, avatar and frame id are used only where the preview gives none.
        val cachedThread = profileFallbackProvider.invoke(avatarPrefix)
        val fallbackName = chatPreview?.title ?: cachedThread?.partnerName ?: ""

        // The order of precedence is alias name, then chat title, then cached partner name, then
        // an empty string.
        val displayName = aliasDisplayName ?: fallbackName
        // A handle of @alice is shown as alice. With no preview or no handle, the result is an
        // empty string.
        val displayHandle = chatPreview?.handle?.let { it.removePrefix("@") } ?: ""
        val displayAvatarUrl = chatPreview?.avatarUrl ?: cachedThread?.partnerAvatar
        val displayAvatarFrameId = chatPreview?.avatarFrameId ?: cachedThread?.partnerAvatarFrameId ?: 0
        // Bot detection looks only at the chat preview. A user known only from the cache is
        // therefore checked with an empty title and handle.
        val isBot = looksLikeBot(chatPreview?.title ?: "", chatPreview?.handle ?: "")
        val displaySubtitle = if (isBot) "бот" else (chatPreview?.subtitle ?: "")
        // Comparing with true turns both a missing preview and a null flag into false.
        val displayIsOnline = chatPreview?.isOnline == true
        val displayIsMuted = chatPreview?.isMuted == true

        // Because || short-circuits, the profile cache is read only when the preview does not
        // already mark the user as premium.
        val isPremium = chatPreview?.isPremium == true || ProfileCache2.loadProfile(userId)?.isPremium == true
        // The blocked state is checked again on every composition rather than remembered.
        val isBlocked = profileIsBlockedCheck.invoke(userId)

        val onNavigate = remember(profileController) {
            NavigationAction(profileController, 15)
        }

        // onSend and onOpen build a ChatActionHandler from the same inputs and keys. They differ
        // only in the final 3 versus 4.
        val onSend = remember(
            profileController, profileDraftName, profileDraftBio, profileDraftLinks, profileDraftAvatar, allUsers,
            profileSelectedTab, profileEditMode, profileScope, profileSaveAction, profileDataSource,
            profileRefreshState, profileFollowAction,
        ) {
            ChatActionHandler(profileController, allUsers, profileScope, profileDraftName, profileDraftBio, profileDraftLinks, profileDraftAvatar, profileSelectedTab, profileEditMode, profileSaveAction, profileFollowAction, profileDataSource, profileRefreshState, 3)
        }

        // Unlike the other callbacks, this one is keyed on values looked up during composition, so
        // it is rebuilt when those lookups give new results. profileErrorState is captured but is
        // not a key.
        val onContact = remember(
            userId, profileContext, profileReportAction, profileLauncher, chatPreview, aliasDisplayName, cachedThread,
        ) {
            ProfileContactAction(userId, chatPreview, aliasDisplayName, cachedThread, profileContext, profileReportAction, profileLauncher, profileErrorState, 0)
        }

        val onOpen = remember(
            profileController, profileDraftName, profileDraftBio, profileDraftLinks, profileDraftAvatar, allUsers,
            profileSelectedTab, profileEditMode, profileScope, profileSaveAction, profileDataSource,
            profileRefreshState, profileFollowAction,
        ) {
            ChatActionHandler(profileController, allUsers, profileScope, profileDraftName, profileDraftBio, profileDraftLinks, profileDraftAvatar, profileSelectedTab, profileEditMode, profileSaveAction, profileFollowAction, profileDataSource, profileRefreshState, 4)
        }

        val onReport = remember(profileShareAction, avatarPrefix) {
            // The share action receives the u_ key string, not the numeric id.
            ValueForwarder(avatarPrefix, profileShareAction, 1)
        }

        val onAction = remember(
            profileBlockAction, userId, profileDraftName, profileDraftBio, profileDraftLinks, profileSelectedTab,
            profileEditMode, profileRefreshState, profileUnblockAction, profileController,
        ) {
            // Both the block and unblock actions are captured together with the draft, tab and
            // edit states. The avatar draft and the scope are not passed here.
            ConfirmAndReturnAction(profileBlockAction, userId, profileController, profileUnblockAction, profileDraftName, profileDraftBio, profileDraftLinks, profileSelectedTab, profileEditMode, profileRefreshState, 1)
        }

        val onUsers = remember(allUsers, profileFallbackProvider, profileController, profileScope, profileDataSource) {
            UserActionHandler(allUsers, profileFallbackProvider, profileController, profileScope, profileDataSource, 0)
        }

        val onBranch = remember(profileController) {
            PremiumNavLambda(profileController, 1)
        }

        val onCallbacks = remember(profileController) {
            NavCallbacks(profileController, 2)
        }

        // onButton receives profileMoreAction directly, without a remembered wrapper. contactAlias
        // repeats the map lookup rather than reusing the earlier result.
        UserProfileScreen(
            userId = userId,
            apiClient = profileDataSource,
            userAliasName = aliasDisplayName,
            displayName = displayName,
            displayHandle = displayHandle,
            displayAvatarUrl = displayAvatarUrl,
            displayAvatarFrameId = displayAvatarFrameId,
            displaySubtitle = displaySubtitle,
            displayIsOnline = displayIsOnline,
            displayIsMuted = displayIsMuted,
            contactAlias = usersById[userId],
            isPremium = isPremium,
            isBlocked = isBlocked,
            onNavigate = onNavigate,
            onSend = onSend,
            onContact = onContact,
            onOpen = onOpen,
            onReport = onReport,
            onButton = profileMoreAction,
            onAction = onAction,
            onUsers = onUsers,
            onBranch = onBranch,
            onCallbacks = onCallbacks,
            allUsers = allUsers,
        )
    }
}
