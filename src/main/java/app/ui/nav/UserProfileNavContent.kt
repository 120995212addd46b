/*
 * Builds the user profile screen inside a navigation destination. It first derives display values,
 * each taking the first non-null of the explicit user name, the chat preview and the cached
 * thread. It then creates the screen's callback objects and hands everything to UserProfileScreen.
 * Each callback is wrapped in remember, keyed by the inputs it captures. It is rebuilt only when
 * one of those keys changes and otherwise keeps its identity across recompositions.
 */
package app.ui.nav

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.activity.result.ActivityResultLauncher
import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.ProfileCache2
import app.ui.chats.ChatStateUpdater
import app.ui.components.isBotKind
import app.ui.profile.NavigationAction
import app.ui.profile.ProfileIdCallback
import app.ui.profile.StateUpdateAction2
import app.ui.profile.UserProfileScreen
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AnimatedVisibilityScope.UserProfileNavContent(
    userName: String?,
    chatPreview: ChatPreview?,
    cachedThread: CachedThread?,
    storyStatuses: Map<Int, ContactAlias>,
    profileUserIdState: Int,
    isFavorite: Function1<Any?, Unit>,
    repository: ApiClient,
    myStoriesAliasState: MutableState<Any?>,
    pendingMyStoriesTabState: MutableState<Any?>,
    selectedProfileTabState: MutableState<Any?>,
    navController: NavHostController,
    chatListState: MutableState<Any?>,
    chatPreviewsState: List<Any?>,
    chatListScrollState: MutableIntState,
    chatListScrollOffsetState: MutableState<Any?>,
    coroutineScope: CoroutineScope,
    refreshChatListCurrent: Function0<Unit>,
    loadErrorState: MutableState<Any?>,
    animationsEnabledState: (Any?, Any?) -> Any?,
    context: Context,
    onOpenChat: Function1<Any?, Unit>,
    launcher: ActivityResultLauncher<Any?>,
    fullProfileCache: (Any?, Any?) -> Any?,
    ProfileState: Function1<Any?, Unit>,
    resetMyStoriesTabIfNeeded: Function1<Any?, Unit>,
    isMyStoriesTab: Function1<Any?, Unit>,
    pageLabel: Function1<Any?, Unit>,
    avatarDownloading: MutableState<Any?>,
) {
    val user = userName ?: chatPreview?.title ?: cachedThread?.partnerName ?: ""
    // The leading @ is dropped, so "@team" becomes "team"; with no preview the handle is empty.
    val handle = chatPreview?.handle?.removePrefix("@") ?: ""
    val avatarUrl = chatPreview?.avatarUrl ?: cachedThread?.partnerAvatar
    // Frame id falls back to 0 when neither the preview nor the thread has one.
    val avatarFrameId = chatPreview?.avatarFrameId ?: cachedThread?.partnerAvatarFrameId ?: 0
    val title = chatPreview?.title ?: ""
    var lastSeenAt = ""
    // Bot detection gets the raw handle, still with its @. A bot shows "бот" in place of a
    // last-seen text; otherwise the preview subtitle is used if present, else the text stays
    // empty.
    if (isBotKind(4, title, chatPreview?.handle ?: "", null)) {
        lastSeenAt = "бот"
    } else {
        chatPreview?.subtitle?.let { lastSeenAt = it }
    }
    val isOnline = chatPreview?.isOnline == true
    val isMuted = chatPreview?.isMuted == true
    val contactAlias = storyStatuses[profileUserIdState]
    // Premium holds if either the chat preview or the cached profile for this id says so.
    val isPremium = chatPreview?.isPremium == true || (ProfileCache2.loadProfile(profileUserIdState)?.isPremium == true)
    // isFavorite is an untyped callback whose result is cast to Boolean, so it must return a
    // Boolean for this id or the cast throws.
    val isFavoriteUser = isFavorite.invoke(profileUserIdState) as Boolean

    val stateUpdateAction = remember(myStoriesAliasState, pendingMyStoriesTabState) {
        StateUpdateAction2(26, myStoriesAliasState, pendingMyStoriesTabState)
    }
    val primaryNavAction = remember(
        myStoriesAliasState, pendingMyStoriesTabState, selectedProfileTabState, navController, chatListState,
        chatPreviewsState, chatListScrollState, chatListScrollOffsetState, coroutineScope, refreshChatListCurrent,
        repository, loadErrorState, animationsEnabledState,
    ) {
        // The primary and secondary navigation actions capture the same states and differ only in
        // the trailing kind, 7 versus 8.
        ProfileNavHost(myStoriesAliasState, pendingMyStoriesTabState, selectedProfileTabState, navController, chatPreviewsState, coroutineScope, chatListState, chatListScrollState, chatListScrollOffsetState, refreshChatListCurrent, animationsEnabledState, repository, loadErrorState, 7)
    }
    val stateHolderAction = remember(
        profileUserIdState, context, onOpenChat, launcher, chatPreview, userName, cachedThread,
    ) {
        // Keyed on the preview, name and thread, so new profile data rebuilds this holder.
        ProfileScreenStateHolder(profileUserIdState, chatPreview, userName, cachedThread, context, onOpenChat, launcher, avatarDownloading, 1)
    }
    val secondaryNavAction = remember(
        myStoriesAliasState, pendingMyStoriesTabState, selectedProfileTabState, navController, chatListState,
        chatPreviewsState, chatListScrollState, chatListScrollOffsetState, coroutineScope, refreshChatListCurrent,
        repository, loadErrorState, animationsEnabledState,
    ) {
        ProfileNavHost(myStoriesAliasState, pendingMyStoriesTabState, selectedProfileTabState, navController, chatPreviewsState, coroutineScope, chatListState, chatListScrollState, chatListScrollOffsetState, refreshChatListCurrent, animationsEnabledState, repository, loadErrorState, 8)
    }
    val profileIdCallback = remember(fullProfileCache, profileUserIdState) {
        // Rebuilt whenever the profile id or the cache callback changes.
        ProfileIdCallback(fullProfileCache, profileUserIdState, 2)
    }
    val navigationAction = remember(
        resetMyStoriesTabIfNeeded, profileUserIdState, selectedProfileTabState, myStoriesAliasState,
        pendingMyStoriesTabState, chatListScrollState, chatListScrollOffsetState, loadErrorState, isMyStoriesTab,
    ) {
        NavigationAction(resetMyStoriesTabIfNeeded, profileUserIdState, isMyStoriesTab, selectedProfileTabState, myStoriesAliasState, pendingMyStoriesTabState, chatListScrollState, chatListScrollOffsetState, loadErrorState)
    }
    val statsCallback = remember(
        chatPreviewsState, pageLabel, navController, coroutineScope, repository, chatPreview, cachedThread,
    ) {
        // Keyed on chatPreview and cachedThread as well, so fresh preview data rebuilds the stats
        // callback.
        ProfileScreenStats(chatPreview, cachedThread, chatPreviewsState, pageLabel, navController, coroutineScope, repository)
    }
    val storyCallback = remember(myStoriesAliasState, pendingMyStoriesTabState, navController) {
        StoryNavCallback(navController, myStoriesAliasState, pendingMyStoriesTabState)
    }
    val chatStateUpdater = remember(pendingMyStoriesTabState, myStoriesAliasState) {
        // Uses the same two story-tab states as stateUpdateAction but in reverse order, with kind
        // 8.
        ChatStateUpdater(8, pendingMyStoriesTabState, myStoriesAliasState)
    }

    // ProfileState is passed straight through, not wrapped in remember, and chatPreviewsState goes
    // both to the screen and into several callbacks.
    UserProfileScreen(
        profileUserIdState, repository, userName, user, handle, avatarUrl, avatarFrameId, lastSeenAt,
        isOnline, isMuted, contactAlias, isPremium, isFavoriteUser,
        stateUpdateAction, primaryNavAction, stateHolderAction, secondaryNavAction, profileIdCallback,
        ProfileState, navigationAction, statsCallback, storyCallback, chatStateUpdater,
        chatPreviewsState
    )
}
