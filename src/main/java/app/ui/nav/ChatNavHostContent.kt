/*
 * Renders one chat destination inside the navigation host by acting as a composable lambda: the
 * class holds every state object and callback the destination needs, and invoke runs them through
 * Compose. invoke first uses chatId and backEnabled to decide whether an overlay close action, a
 * back handler and an overlay content lambda exist, then passes everything to forumOrPlainChat.
 * That method derives header text, avatar data and flags from the chat item, the route and
 * ChannelCache, writes channel data back into ChannelCache, remembers callbacks bound to the route
 * and its state, and composes ChatScreen with them. backEnabled is shared by the overlay condition
 * and the back handler, so changing it affects both on the next recomposition.
 */
package app.ui.nav

import actions.BlockChatAction
import actions.ChatProfileAction
import actions.RouteAction
import android.content.Context
import android.support.v4.media.session.b_2
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController
import chatlist.ChatListPairCallback
import chats.ChannelCache
import chats.ChatInfo
import chats.ChatItem
import chats.ChatMeta
import chatscreen.ChatScreen
import drafts.DraftState
import messages.ChatParticipant
import model.CallRequest
import model.ChatViewModel
import sheets.SheetController
import sheets.SheetDismissAction
import app.chat.ChatStore
import widgets.RouteFlagCallback
import widgets.StateAction
import widgets.StateCallback
import widgets.toPreviewText

/**
 * Content of a chat destination: shows either a forum or a plain chat screen,
 * optionally with an overlay chat opened on top of it.
 */
class ChatNavHostContent(
    val chatId: Int?,
    val backEnabled: MutableState<Boolean>,
    val route: String,
    val cornerRadius: Float,
    val selectedId: Int?,
    val viewModel: ChatViewModel,
    val chats: List<ChatItem>,
    val menuOpen: MutableState<String>,
    val listIndex: MutableIntState,
    val searchQuery: MutableState<String>,
    val chatStore: ChatStore,
    val onNavigateBack: Function2<*, *, *>,
    val navController: NavHostController,
    val tabIndex: MutableIntState,
    val cachedNames: SnapshotStateMap<Int, String>,
    val chatInfo: ChatInfo?,
    val onClick: (String) -> ChatInfo?,
    val message: ChatItem?,
    val isForum: Boolean,
    val title: String?,
    val participantNames: Map<String, String>,
    val avatarUrls: Map<String, List<ChatParticipant>>,
    val onSelect: Function1<*, *>,
    val expanded: MutableState<Boolean>,
    val showDialog: MutableState<Boolean>,
    val error: MutableState<Int>,
    val onDelete: Function1<*, *>,
    val onRetry: Function1<*, *>,
    val unreadBadge: Int?,
    val chatMeta: ChatMeta?,
    val onItemLongPress: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    val isLoading: MutableState<String>,
    val draft: DraftState,
    val pinnedDraft: DraftState,
    val subtitle: String?,
    val onScroll: Function3<*, *, *, *>,
    val onToggle: Function1<*, *>,
    val onSend: Function4<*, *, *, *, *>,
    val onChatOpened: Function2<*, *, *>,
    val onCancel: Function2<*, *, *>,
    val onReply: Function3<*, *, *, *>,
    val onMute: Function1<*, *>,
    val onPin: Function1<*, *>,
    val onArchive: Function0<*>,
    val context: Context,
    val onRefresh: Function1<*, *>,
    val toastHost: androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>,
    val onBlock: Function1<*, *>,
    val menuVisible: MutableState<String>,
    val mode: Int,
    val onForward: Function2<*, *, *>,
    val reactionState: MutableState<Boolean>,
    val sheetState: SheetController,
    val scrollStateFlag: (Int) -> Boolean,
    val onLoadMore: MutableState<CallRequest>,
) : (Composer, Int) -> Unit {

    // Composes the destination from the stored fields. Each conditional piece sits in its own
    // replace group, so the slot table stays aligned when chatId switches between null and
    // non-null between recompositions. forumOrPlainChat is called on every non-skipped pass,
    // always with changed and defaults both 0.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Under Compose change-flag rules, low bits equal to 2 mean no argument changed; if the
        // composer also permits skipping, the whole body is skipped and the previous output stays
        // on screen.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are written only while a system trace is recording; the traceEventEnd
            // check at the end of this branch keeps start and end paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    1246146906,
                    changed,
                    -1,
                    "me.twin.app.ui.MainNavHost.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FlicktyApp.kt:1702)",
                )
            }
            composer.startReplaceGroup(-1178270413)
            val backState = backEnabled
            val currentChatId = chatId
            // Without a chat id closeOverlay stays null, and forumOrPlainChat hands that null to
            // ChatScreen unchanged.
            val closeOverlay: (() -> Unit)?
            if (currentChatId == null) {
                closeOverlay = null
            } else {
                composer.startReplaceGroup(542570934)
                // The StateAction is rebuilt only when backState is a different state object or
                // the slot is still empty, so the same callback instance survives recompositions
                // and ChatScreen receives a stable argument.
                val stateChanged = composer.changed(backState)
                var remembered = composer.rememberedValue()
                if (stateChanged || remembered === Composer.Empty) {
                    remembered = StateAction(25, backState)
                    composer.updateRememberedValue(remembered)
                }
                closeOverlay = remembered as () -> Unit
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1177807075)
            // The back handler is registered only while an overlay chat id exists. Reading
            // backState.value here also subscribes this scope, so toggling the state recomposes
            // and re-enables or disables the handler.
            if (currentChatId != null) {
                val enabled = backState.value
                composer.startReplaceGroup(-1177804280)
                val stateChanged = composer.changed(backState)
                var remembered = composer.rememberedValue()
                // Same remember pattern as closeOverlay, but under its own group key and a
                // different StateAction variant, so the two actions occupy separate slots and
                // never replace each other.
                if (stateChanged || remembered === Composer.Empty) {
                    remembered = StateAction(27, backState)
                    composer.updateRememberedValue(remembered)
                }
                val onBack = remembered as () -> Unit
                composer.endReplaceGroup()
                BackHandler(enabled, onBack, composer, 0, 0)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1177794136)
            val overlay: ComposableLambda?
            if (currentChatId != null && backState.value) {
                // rememberComposableLambda keeps one lambda instance under this key and swaps in
                // the new OverlayChatContent on each pass, so the overlay is not recreated when
                // captured values change. The tracking flag and 54 are passed through as given.
                overlay = rememberComposableLambda(
                    1285349907,
                    true,
                    OverlayChatContent(
                        cornerRadius,
                        currentChatId,
                        selectedId,
                        viewModel,
                        chats,
                        menuOpen,
                        listIndex,
                        searchQuery,
                        chatStore,
                        onNavigateBack,
                        navController,
                        backState,
                        tabIndex,
                        cachedNames,
                    ),
                    composer,
                    54,
                )
            } else {
                overlay = null
            }
            composer.endReplaceGroup()
            // route is passed twice, as currentRoute and as chatRoute, so inside the call the
            // comparison always matches and info is always chatInfo here. With changed 0 the route
            // is checked through composer.changed. With defaults 0 the overlay argument is used as
            // is.
            forumOrPlainChat(
                route, chatInfo, onClick, message, isForum, title, participantNames, avatarUrls, onSelect,
                expanded, showDialog, error, listIndex, menuOpen, searchQuery, onDelete, onRetry, unreadBadge,
                chatMeta, onItemLongPress, isLoading, viewModel, draft, pinnedDraft, chats, subtitle, onScroll,
                onToggle, onSend, onChatOpened, onCancel, onReply, onMute, onPin, onArchive, navController,
                chatStore, context, onRefresh, toastHost, onBlock, onNavigateBack, menuVisible, mode, onForward,
                closeOverlay, reactionState, sheetState, cachedNames, selectedId, scrollStateFlag, onLoadMore,
                route, overlay, composer, 0, 0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    // Builds the header values and callbacks for one route and composes ChatScreen with them.
    // Title and subtitle follow a fixed order of precedence. The channel cache is updated as a
    // side effect during composition. Each callback is remembered in its own replace group and
    // keyed on the values it captures. Bit 2 of defaults forces a null overlay. Of changed, only
    // the bits for the route slot are inspected.
    private fun forumOrPlainChat(
        currentRoute: String,
        currentChatInfo: ChatInfo?,
        resolveChatInfo: (String) -> ChatInfo?,
        chat: ChatItem?,
        forum: Boolean,
        chatTitle: String?,
        names: Map<String, String>,
        participants: Map<String, List<ChatParticipant>>,
        selectAction: Function1<*, *>,
        expandedState: MutableState<Boolean>,
        dialogState: MutableState<Boolean>,
        errorState: MutableState<Int>,
        indexState: MutableIntState,
        menuState: MutableState<String>,
        queryState: MutableState<String>,
        deleteAction: Function1<*, *>,
        retryAction: Function1<*, *>,
        badge: Int?,
        meta: ChatMeta?,
        longPressAction: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
        loadingState: MutableState<String>,
        chatViewModel: ChatViewModel,
        draftState: DraftState,
        pinnedDraftState: DraftState,
        chatList: List<ChatItem>,
        chatSubtitle: String?,
        scrollAction: Function3<*, *, *, *>,
        toggleAction: Function1<*, *>,
        sendAction: Function4<*, *, *, *, *>,
        openedAction: Function2<*, *, *>,
        cancelAction: Function2<*, *, *>,
        replyAction: Function3<*, *, *, *>,
        muteAction: Function1<*, *>,
        pinAction: Function1<*, *>,
        archiveAction: Function0<*>,
        controller: NavHostController,
        store: ChatStore,
        appContext: Context,
        refreshAction: Function1<*, *>,
        launcher: androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>,
        blockAction: Function1<*, *>,
        navigateBackAction: Function2<*, *, *>,
        visibleMenuState: MutableState<String>,
        navMode: Int,
        forwardAction: Function2<*, *, *>,
        closeOverlay: (() -> Unit)?,
        reactionFlag: MutableState<Boolean>,
        sheet: SheetController,
        peerNames: SnapshotStateMap<Int, String>,
        selectedChatId: Int?,
        badgeFilter: (Int) -> Boolean,
        callState: MutableState<CallRequest>,
        chatRoute: String,
        overlayContent: Function2<*, *, *>?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        // displayTitle starts as the caller's chatTitle and is overwritten only by the branches
        // below; when none applies, that title is kept.
        var displayTitle = chatTitle
        composer.startReplaceGroup(-1174308792)
        // With defaults 0, as invoke passes it, content is overlayContent; setting bit 2 yields
        // null regardless of the argument.
        val content = if ((defaults and 2) != 0) null else overlayContent
        if (isTraceInProgress()) {
            traceEventStart(
                -1174308792,
                changed,
                -1,
                "me.twin.app.ui.MainNavHost.<anonymous>.<anonymous>.<anonymous>.<anonymous>.ForumOrPlainChat (FlicktyApp.kt:1709)",
            )
        }
        // A non-null result from b_2.F marks the route as having a peer; that value, converted to
        // Int, is the key into peerNames.
        val peerId = b_2.F(chatRoute)
        val peerName: String?
        if (peerId != null) {
            val peerIdValue = peerId.toInt()
            var name = peerNames[peerIdValue]
            if (name == null) {
                // Fall back to the menu's name only when it belongs to the selected chat
                name = menuState.value
                // Example: selectedChatId 42, peer id 42 and menu text "abc" keeps "abc". Blank
                // text, the text "NULL" in any case, a null selected id or a different selected id
                // all reset it to null, which then leaves the title to the channel, forum and
                // plain-chat rules.
                if (selectedChatId == null || peerIdValue != selectedChatId || name.isBlank() ||
                    name.equals("null", ignoreCase = true)
                ) {
                    name = null
                }
            }
            peerName = name
        } else {
            peerName = null
        }
        // For the current route the supplied chatInfo is reused. Any other route calls
        // resolveChatInfo on every composition, with no remembering.
        val info = if (chatRoute == currentRoute) currentChatInfo else resolveChatInfo(chatRoute)
        // A null id becomes 0, and ids of 0 or below map to null and skip the cache lookup. For
        // example, -5 gives positiveId null and channel null.
        val channelId = b_2.o(chatRoute) ?: 0
        val positiveId: Int? = if (channelId <= 0) null else channelId
        val channel = if (positiveId != null) ChannelCache.get(positiveId) else null
        val channelFlag = channel != null && channel.isChannel
        // && binds tighter than ||, so this means "the item says channel" or "the cached entry
        // says channel"; either source alone is enough.
        val isChannel = chat != null && chat.isChannel || channelFlag
        // The cache write runs on every composition that meets this condition, not only when
        // values change. A missing title becomes an empty string, and a missing description is
        // previewed from an empty string. The ninth argument is true with a chat item, false for a
        // channel without one, and null for a forum without one. The last argument keeps the
        // cached notification setting for channels, or true when nothing is cached, and is null
        // for non-channels.
        if (channelId > 0 && (forum || isChannel)) {
            val description = chat?.description
            ChannelCache.update(
                channelId,
                chat?.title ?: "",
                chat?.avatarUrl,
                toPreviewText(description ?: ""),
                chat != null && chat.isBroadcast,
                isChannel,
                chat != null && chat.isMuted,
                chat != null && chat.isPinned,
                if (chat != null) true else if (isChannel) false else null,
                if (isChannel) (if (channel != null) channel.notificationsEnabled else true) else null,
            )
        }
        // A service chat, flagged either on the item or by b_2.s on the route, takes precedence
        // over everything. A resolved peer name comes next. Only after that do the channel, forum
        // and plain-chat rules apply, in that order.
        if (chat != null && chat.isService || b_2.s(chatRoute)) {
            displayTitle = "\u0422\u0432\u0438\u043d"
        } else if (peerName == null) {
            if (isChannel) {
                // For a channel the order is the item title, then the cached channel title, then a
                // fixed literal. The cached title is also used when the item exists but has no
                // title.
                displayTitle = chat?.title ?: if (channel != null) channel.title else "\u041a\u0430\u043d\u0430\u043b"
            } else if (forum) {
                // A forum uses its item title, or a fixed literal when there is no item or title.
                displayTitle = chat?.title ?: "\u0413\u0440\u0443\u043f\u043f\u0430"
            } else if (chatTitle == null) {
                displayTitle = chat?.title ?: info?.name ?: "\u0427\u0430\u0442"
            }
        } else {
            displayTitle = peerName
        }
        val subtitleText: String
        // The subtitle uses the same service test as the title, so service chats get a fixed
        // literal in both places.
        if (chat != null && chat.isService || b_2.s(chatRoute)) {
            subtitleText =
                "\u0441\u0435\u0440\u0432\u0438\u0441\u043d\u044b\u0435 \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f"
        } else if (peerName != null) {
            val chatName = chat?.title
            // With a peer, the subtitle is the chat item's title. A missing title, or the text
            // "null" in any case, is shown as empty.
            subtitleText = if (chatName == null || chatName.equals("null", ignoreCase = true)) "" else chatName
        } else if (isChannel) {
            // The channel branch and the final branch both show the item description, or an empty
            // string when there is none.
            subtitleText = chat?.description ?: ""
        } else {
            subtitleText = chat?.description ?: ""
        }
        val color = chat?.color
        // Avatar and color index come from the chat item first, then from resolved info;
        // colorIndex falls back to 0 when neither exists.
        val avatarUrl = chat?.avatarUrl ?: info?.avatarUrl
        val colorIndex = if (chat != null) chat.colorIndex else if (info != null) info.colorIndex else 0
        val savedMessages = chat != null && chat.isSavedMessages
        val service = chat != null && chat.isService || b_2.s(chatRoute)
        val muted = chat != null && chat.isMuted
        val pinned = chat != null && chat.isPinned
        // Online status is shown only for an existing item that is online and is neither saved
        // messages nor flagged as service. A null item always gives false.
        val showOnline = (chat == null || !chat.isSavedMessages) && (chat == null || !chat.isService) &&
            chat != null && chat.isOnline
        // Reading loadingState.value here subscribes this composition, so a loading change
        // recomposes the screen.
        val loadingValue = loadingState.value
        // Lookup order: the exact route key, then the key from b_2.u, then, only when b_2.F yields
        // a value, the key from b_2.p. The name ends as null if all miss.
        val participantName = names[chatRoute]
            ?: names[b_2.u(chatRoute)]
            ?: if (b_2.F(chatRoute) != null) names[b_2.p(chatRoute)] else null
        // Same three-step key order as the name lookup. When every key misses, the list falls back
        // to empty rather than null.
        val participantList = participants[chatRoute]
            ?: participants[b_2.u(chatRoute)]
            ?: (if (b_2.F(chatRoute) != null) participants[b_2.p(chatRoute)] else null)
            ?: emptyList()
        // hasPeer is true when the caller supplied a title or the route yields a peer id, even if
        // no peer name was found.
        val hasPeer = chatTitle != null || peerId != null
        val broadcast = chat != null && chat.isBroadcast

        composer.startReplaceGroup(1103622372)
        // Forum-only callbacks: select and retry both wrap ChatMenuAction with the same captured
        // state and differ in the wrapped action and the trailing 1 or 0. Outside forums both stay
        // null. The outer group keeps slot positions aligned when forum toggles.
        val forumSelectAction: Function0<*>?
        if (forum) {
            composer.startReplaceGroup(1103623725)
            // Route check per Compose change flags. With changed 0, (0 and 0xe) xor 6 is 6, which
            // is above 4, so composer.changed(chatRoute) is consulted. If the caller had marked
            // the slot as different, (changed and 6) == 4 would invalidate without asking. The
            // non-short-circuit or ensures every other composer.changed call runs and records its
            // key.
            val invalid = composer.changed(selectAction) or
                ((((changed and 0xe) xor 6) > 4 && composer.changed(chatRoute)) || (changed and 6) == 4) or
                composer.changed(expandedState) or composer.changed(dialogState) or
                composer.changed(errorState) or composer.changed(indexState) or composer.changed(menuState) or
                composer.changed(queryState) or composer.changed(deleteAction)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = ChatMenuAction(
                    selectAction, chatRoute, deleteAction, expandedState, dialogState, errorState, indexState,
                    menuState, queryState, 1,
                )
                composer.updateRememberedValue(remembered)
            }
            forumSelectAction = remembered as Function0<*>
            composer.endReplaceGroup()
        } else {
            forumSelectAction = null
        }
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103634373)
        val forumRetryAction: Function0<*>?
        if (forum) {
            composer.startReplaceGroup(1103635726)
            val invalid = composer.changed(retryAction) or
                ((((changed and 0xe) xor 6) > 4 && composer.changed(chatRoute)) || (changed and 6) == 4) or
                composer.changed(expandedState) or composer.changed(dialogState) or
                composer.changed(errorState) or composer.changed(indexState) or composer.changed(menuState) or
                composer.changed(queryState) or composer.changed(deleteAction)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                val action = ChatMenuAction(
                    retryAction, chatRoute, deleteAction, expandedState, dialogState, errorState, indexState,
                    menuState, queryState, 0,
                )
                composer.updateRememberedValue(action)
                remembered = action
            }
            forumRetryAction = remembered as Function0<*>
            composer.endReplaceGroup()
        } else {
            forumRetryAction = null
        }
        composer.endReplaceGroup()

        // The menu counts as shown only when the visible-menu state holds exactly this route
        // string.
        val menuShown = visibleMenuState.value == chatRoute
        val admin = chat != null && chat.isAdmin
        // badgeFilter is consulted only when a badge exists; a null badge is always visible.
        val badgeVisible = if (badge != null) badgeFilter(badge) else true

        composer.startReplaceGroup(1103438670)
        // The adapter around the six-argument long-press action is rebuilt only when that action
        // changes. The result is used as the five-argument function ChatScreen receives.
        val longPressChanged = composer.changed(longPressAction)
        var longPressRemembered = composer.rememberedValue()
        if (longPressChanged || longPressRemembered === Composer.Empty) {
            longPressRemembered = LongPressAdapter(longPressAction, 1)
            composer.updateRememberedValue(longPressRemembered)
        }
        val longPressHandler = longPressRemembered as Function5<Any?, Any?, Any?, Any?, Any?, Any?>
        composer.endReplaceGroup()
        composer.startReplaceGroup(1103458430)
        val loadingChanged = composer.changed(loadingState)
        var loadingRemembered = composer.rememberedValue()
        if (loadingChanged || loadingRemembered === Composer.Empty) {
            loadingRemembered = StateAction(28, loadingState)
            composer.updateRememberedValue(loadingRemembered)
        }
        val loadingAction = loadingRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103497685)
        val scrollChanged = composer.changed(scrollAction)
        // routeBits and routeMask are computed once and reused by the later groups. routeBits is
        // also forwarded as ChatScreen's change flags for its first argument, chatRoute.
        val routeBits = changed and 0xe
        val routeMask = routeBits xor 6
        val scrollInvalid = scrollChanged or ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var scrollRemembered = composer.rememberedValue()
        if (scrollInvalid || scrollRemembered === Composer.Empty) {
            // The scroll callback captures scrollAction together with chatRoute, so a new route or
            // a new action rebuilds it.
            scrollRemembered = RouteBiCallback(0, scrollAction, chatRoute)
            composer.updateRememberedValue(scrollRemembered)
        }
        val routeScrollAction = scrollRemembered as Function2<*, *, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103502875)
        // Toggle, send, opened, cancel, reply and pin follow the same pattern: wrap the action
        // with chatRoute and rebuild only when the action or route changes.
        val toggleInvalid = composer.changed(toggleAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var toggleRemembered = composer.rememberedValue()
        if (toggleInvalid || toggleRemembered === Composer.Empty) {
            toggleRemembered = RouteAction(4, chatRoute, toggleAction)
            composer.updateRememberedValue(toggleRemembered)
        }
        val routeToggleAction = toggleRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103505478)
        val sendInvalid = composer.changed(sendAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var sendRemembered = composer.rememberedValue()
        if (sendInvalid || sendRemembered === Composer.Empty) {
            sendRemembered = RouteTriCallback(sendAction, chatRoute)
            composer.updateRememberedValue(sendRemembered)
        }
        val routeSendAction = sendRemembered as Function3<*, *, *, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103511376)
        val openedInvalid = composer.changed(openedAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var openedRemembered = composer.rememberedValue()
        if (openedInvalid || openedRemembered === Composer.Empty) {
            openedRemembered = RouteCallback(chatRoute, openedAction, 2)
            composer.updateRememberedValue(openedRemembered)
        }
        val routeOpenedAction = openedRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103514546)
        val cancelInvalid = composer.changed(cancelAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var cancelRemembered = composer.rememberedValue()
        if (cancelInvalid || cancelRemembered === Composer.Empty) {
            cancelRemembered = RouteCallback(chatRoute, cancelAction, 3)
            composer.updateRememberedValue(cancelRemembered)
        }
        val routeCancelAction = cancelRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103517948)
        val replyInvalid = composer.changed(replyAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var replyRemembered = composer.rememberedValue()
        if (replyInvalid || replyRemembered === Composer.Empty) {
            replyRemembered = RouteBiCallback(1, replyAction, chatRoute)
            composer.updateRememberedValue(replyRemembered)
        }
        val routeReplyAction = replyRemembered as Function2<*, *, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103525730)
        val pinInvalid = composer.changed(pinAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4)
        var pinRemembered = composer.rememberedValue()
        if (pinInvalid || pinRemembered === Composer.Empty) {
            pinRemembered = RouteAction(5, chatRoute, pinAction)
            composer.updateRememberedValue(pinRemembered)
        }
        val routePinAction = pinRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103530724)
        // Keyed with changedInstance, so a different controller object rebuilds the action even if
        // it would compare equal.
        val controllerChanged = composer.changedInstance(controller)
        var navigateRemembered = composer.rememberedValue()
        if (controllerChanged || navigateRemembered === Composer.Empty) {
            navigateRemembered = NavControllerAction(controller, 21)
            composer.updateRememberedValue(navigateRemembered)
        }
        val navigateAction = navigateRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103537211)
        // Every value captured by ChatHeaderAction is also one of its keys, so the header action
        // never holds a stale chat, list, store or view model.
        val headerInvalid = composer.changed(chat) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4) or composer.changed(forum) or
            composer.changed(expandedState) or composer.changed(badge) or composer.changedInstance(chatList) or
            composer.changed(errorState) or composer.changed(dialogState) or composer.changedInstance(store) or
            composer.changedInstance(chatViewModel)
        var headerRemembered = composer.rememberedValue()
        if (headerInvalid || headerRemembered === Composer.Empty) {
            val action = ChatHeaderAction(
                chat, chatRoute, forum, badge, expandedState, chatList, store, errorState, dialogState, chatViewModel,
            )
            composer.updateRememberedValue(action)
            headerRemembered = action
        }
        val headerAction = headerRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103593824)
        // The list callback ignores the route; it is rebuilt only when the list, resolver,
        // controller, store, view model or chat item changes.
        val listInvalid = composer.changedInstance(chatList) or composer.changed(resolveChatInfo) or
            composer.changedInstance(controller) or composer.changedInstance(store) or
            composer.changedInstance(chatViewModel) or composer.changed(chat)
        var listRemembered = composer.rememberedValue()
        if (listInvalid || listRemembered === Composer.Empty) {
            val callback = ChatListPairCallback(chat, chatList, resolveChatInfo, controller, store, chatViewModel, 2)
            composer.updateRememberedValue(callback)
            listRemembered = callback
        }
        val listAction = listRemembered as Function2<*, *, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103710010)
        // The profile action is rebuilt when the badge, title, chat, info, context, refresh action
        // or launcher changes. callState is captured as a state object, so later reads see its
        // current value.
        val profileInvalid = composer.changed(badge) or composer.changed(chatTitle) or composer.changed(chat) or
            composer.changedInstance(info) or composer.changedInstance(appContext) or
            composer.changed(refreshAction) or composer.changedInstance(launcher)
        var profileRemembered = composer.rememberedValue()
        if (profileInvalid || profileRemembered === Composer.Empty) {
            val action = ChatProfileAction(badge, chatTitle, chat, info, appContext, refreshAction, launcher, callState)
            composer.updateRememberedValue(action)
            profileRemembered = action
        }
        val profileAction = profileRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103612368)
        // The block action shares the menu state keys of the forum callbacks, plus badge and
        // blockAction, and is built for forum and plain chats alike.
        val blockInvalid = composer.changed(badge) or composer.changed(blockAction) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4) or
            composer.changed(expandedState) or composer.changed(dialogState) or composer.changed(errorState) or
            composer.changed(indexState) or composer.changed(menuState) or composer.changed(queryState) or
            composer.changed(deleteAction)
        var blockRemembered = composer.rememberedValue()
        if (blockInvalid || blockRemembered === Composer.Empty) {
            val action = BlockChatAction(
                badge, blockAction, chatRoute, deleteAction, expandedState, dialogState, errorState, indexState,
                menuState, queryState,
            )
            composer.updateRememberedValue(action)
            blockRemembered = action
        }
        val chatBlockAction = blockRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103646000)
        // The one-argument and two-argument open callbacks use identical key sets but separate
        // groups, so each keeps its own remembered instance.
        val openInvalid = composer.changedInstance(controller) or composer.changed(expandedState) or
            composer.changed(dialogState) or composer.changed(errorState) or composer.changed(loadingState) or
            composer.changedInstance(chatList) or composer.changed(indexState) or composer.changed(menuState) or
            composer.changedInstance(store) or composer.changed(archiveAction) or
            composer.changedInstance(chatViewModel) or composer.changed(queryState) or
            composer.changedInstance(navigateBackAction)
        var openRemembered = composer.rememberedValue()
        if (openInvalid || openRemembered === Composer.Empty) {
            val callback = ChatOpenCallback(
                controller, chatList, store, expandedState, dialogState, errorState, loadingState, indexState,
                menuState, archiveAction, navigateBackAction, chatViewModel, queryState, 5,
            )
            composer.updateRememberedValue(callback)
            openRemembered = callback
        }
        val openAction = openRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103648581)
        val openBiInvalid = composer.changedInstance(controller) or composer.changed(expandedState) or
            composer.changed(dialogState) or composer.changed(errorState) or composer.changed(loadingState) or
            composer.changedInstance(chatList) or composer.changed(indexState) or composer.changed(menuState) or
            composer.changedInstance(store) or composer.changed(archiveAction) or
            composer.changedInstance(chatViewModel) or composer.changed(queryState) or
            composer.changedInstance(navigateBackAction)
        var openBiRemembered = composer.rememberedValue()
        if (openBiInvalid || openBiRemembered === Composer.Empty) {
            val callback = ChatOpenBiCallback(
                archiveAction, navigateBackAction, store, indexState, expandedState, dialogState, errorState,
                loadingState, menuState, queryState, controller, chatList, chatViewModel,
            )
            composer.updateRememberedValue(callback)
            openBiRemembered = callback
        }
        val openBiAction = openBiRemembered as Function2<*, *, *>
        composer.endReplaceGroup()
        composer.startReplaceGroup(1103661501)
        // The menu-dismiss action is keyed on the visible-menu state object, not on its value, so
        // it survives menu changes.
        val visibleMenuChanged = composer.changed(visibleMenuState)
        var visibleMenuRemembered = composer.rememberedValue()
        if (visibleMenuChanged || visibleMenuRemembered === Composer.Empty) {
            visibleMenuRemembered = StateAction(26, visibleMenuState)
            composer.updateRememberedValue(visibleMenuRemembered)
        }
        val dismissMenuAction = visibleMenuRemembered as Function0<*>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103664129)
        // Two NavControllerCallback instances, with variants 4 and 5, are built from the same
        // controller in separate groups so each has its own slot.
        val controllerChanged1 = composer.changedInstance(controller)
        var navigate4Remembered = composer.rememberedValue()
        if (controllerChanged1 || navigate4Remembered === Composer.Empty) {
            navigate4Remembered = NavControllerCallback(controller, 4)
            composer.updateRememberedValue(navigate4Remembered)
        }
        val navigateCallback = navigate4Remembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103666945)
        val controllerChanged2 = composer.changedInstance(controller)
        var navigate5Remembered = composer.rememberedValue()
        if (controllerChanged2 || navigate5Remembered === Composer.Empty) {
            navigate5Remembered = NavControllerCallback(controller, 5)
            composer.updateRememberedValue(navigate5Remembered)
        }
        val navigateCallback2 = navigate5Remembered as Function1<*, *>
        composer.endReplaceGroup()
        composer.startReplaceGroup(1103669890)
        // The mode callback captures navMode by value, so it must be rebuilt whenever the mode
        // number changes.
        val modeInvalid = composer.changedInstance(store) or composer.changedInstance(chatViewModel) or
            composer.changed(navMode) or composer.changedInstance(controller)
        var modeRemembered = composer.rememberedValue()
        if (modeInvalid || modeRemembered === Composer.Empty) {
            modeRemembered = ModeNavigationCallback(store, navMode, controller, chatViewModel)
            composer.updateRememberedValue(modeRemembered)
        }
        val modeNavigateAction = modeRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103672737)
        val chatListInvalid = composer.changedInstance(chatList) or composer.changed(errorState) or
            composer.changed(dialogState) or composer.changedInstance(store) or
            composer.changedInstance(chatViewModel)
        var chatListRemembered = composer.rememberedValue()
        if (chatListInvalid || chatListRemembered === Composer.Empty) {
            chatListRemembered = ChatListCallback(chatList, store, errorState, dialogState, chatViewModel, 0)
            composer.updateRememberedValue(chatListRemembered)
        }
        val chatListAction = chatListRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103677843)
        // The forward callback captures the forum flag along with the route, so switching between
        // forum and plain chat rebuilds it.
        val forwardInvalid = composer.changed(forum) or
            ((routeMask > 4 && composer.changed(chatRoute)) || (changed and 6) == 4) or
            composer.changed(forwardAction)
        var forwardRemembered = composer.rememberedValue()
        if (forwardInvalid || forwardRemembered === Composer.Empty) {
            forwardRemembered = RouteFlagCallback(1, chatRoute, forum, forwardAction)
            composer.updateRememberedValue(forwardRemembered)
        }
        val routeForwardAction = forwardRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103689754)
        // Rebuilt when the badge value or the controller instance changes.
        val selectedInvalid = composer.changed(badge) or composer.changedInstance(controller)
        var selectedRemembered = composer.rememberedValue()
        if (selectedInvalid || selectedRemembered === Composer.Empty) {
            selectedRemembered = SelectedChatAction(badge, controller)
            composer.updateRememberedValue(selectedRemembered)
        }
        val selectedChatAction = selectedRemembered as Function0<*>
        composer.endReplaceGroup()
        composer.startReplaceGroup(1103706802)
        // The reaction callback is keyed on the flag's state object; writes to that state do not
        // rebuild it.
        val reactionChanged = composer.changed(reactionFlag)
        var reactionRemembered = composer.rememberedValue()
        if (reactionChanged || reactionRemembered === Composer.Empty) {
            reactionRemembered = StateCallback(28, reactionFlag)
            composer.updateRememberedValue(reactionRemembered)
        }
        val reactionAction = reactionRemembered as Function1<*, *>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1103740023)
        // The sheet-dismiss action is rebuilt only when a different SheetController is passed.
        val sheetChanged = composer.changed(sheet)
        var sheetRemembered = composer.rememberedValue()
        if (sheetChanged || sheetRemembered === Composer.Empty) {
            sheetRemembered = SheetDismissAction(sheet, 2)
            composer.updateRememberedValue(sheetRemembered)
        }
        val sheetAction = sheetRemembered as Function0<*>
        composer.endReplaceGroup()

        // All values are passed positionally. Of the trailing change flags, routeBits describes
        // chatRoute, and (changed shl 9) and 0xe000 shifts the caller's bits into another slot,
        // which is 0 when changed is 0, as invoke passes it. The other numbers are passed as
        // constants.
        ChatScreen(
            chatRoute, displayTitle, subtitleText, color, avatarUrl, colorIndex, savedMessages, service, muted,
            pinned, showOnline, meta, longPressHandler, info, loadingValue, loadingAction, chatViewModel, draftState,
            pinnedDraftState, participantName, participantList, hasPeer, chatList, chatSubtitle, routeScrollAction,
            routeToggleAction, routeSendAction, routeOpenedAction, routeCancelAction, routeReplyAction, muteAction,
            routePinAction, archiveAction, navigateAction, headerAction, listAction, profileAction, chatBlockAction,
            broadcast, forumSelectAction, forumRetryAction, openAction, openBiAction, menuShown, dismissMenuAction,
            navigateCallback, navigateCallback2, modeNavigateAction, chatListAction, admin, routeForwardAction,
            badgeVisible, selectedChatAction, closeOverlay, content, reactionAction, sheetAction, composer,
            routeBits, 4096, 0, 0, 0, (changed shl 9) and 0xe000, 0, 0,
        )
        // Ends the trace section started near the top of this method, under the same recording
        // check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the replace group opened at the start of this method, so the whole body forms one
        // group in the slot table.
        composer.endReplaceGroup()
    }
}
