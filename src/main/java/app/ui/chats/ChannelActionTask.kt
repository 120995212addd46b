/*
 * Turns the state and callbacks of eleven different chat-screen actions into one Function0, so
 * each can be passed around as a plain click or long-press handler. Each constructor writes its
 * arguments into the shared slots first to seventh, state, otherState and scope in its own layout,
 * and fixes mode. invoke() switches on mode and casts the slots back to the types that constructor
 * stored. It then either does the work directly or launches a job on the captured coroutine scope.
 * A constructor's slot layout and the casts in its invoke branch must change together, because a
 * mismatch fails only at run time with a ClassCastException.
 */
package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.api.ApiClient
import app.api.ChannelComment
import app.api.FriendStatus
import app.chat.ChatPostButton
import app.chat.ChatPreview
import app.ui.chat.ItemActionJob
import app.ui.chat.NotificationToggleJob
import app.ui.chat.PostButtonDraft
import app.ui.chat.SavePostButtonsJob
import app.ui.chat.handleFriendAction
import app.ui.chat.launchGifSearch
import app.ui.chat.onCommentLongPress
import app.ui.nav.resetSearchState
import app.ui.profile.JoinChatAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Each constructor captures the values of one UI action; mode selects the action run by invoke().
class ChannelActionTask : Function0<Unit> {
    /**
     * Picks the branch of invoke(). The constructors set 0 through 10, and every value outside 0
     * to 9 falls to the else branch, which starts launchGifSearch.
     */
    @JvmField val mode: Int
    /**
     * Typed Any? because the mode 4 constructor stores a MutableIntState here. Every other
     * constructor stores a CoroutineScope, which invoke() casts back before launching work.
     */
    @JvmField val scope: Any?
    @JvmField val state: MutableState<*>
    /**
     * The slots first to seventh, state and otherState have no fixed meaning. Each constructor
     * assigns its parameters to them in its own order, so read the matching constructor before
     * touching a cast in invoke().
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?
    @JvmField val seventh: Any?
    @JvmField val otherState: MutableState<*>

    /**
     * Mode 3, joining a chat. isLoading goes into state, and invoke() uses it as a guard, so a
     * second call while it is true does nothing.
     */
    constructor(
        scope: CoroutineScope,
        isLoading: MutableState<*>,
        onActionSuccess: Function0<*>,
        context: Context,
        onDialogMessage: Function0<*>,
        primaryMessage: String,
        api: ApiClient,
        chatLogin: String,
        onChatJoined: Function1<*, *>,
        isSubscribeRequested: MutableState<*>
    ) {
        mode = 3
        this.scope = scope
        state = isLoading
        first = onActionSuccess
        second = context
        third = onDialogMessage
        fourth = primaryMessage
        fifth = api
        sixth = chatLogin
        seventh = onChatJoined
        otherState = isSubscribeRequested
    }

    /**
     * Mode 1, creating a group. The context, api, selected user ids and upload states are kept for
     * CreateGroupTask, and the chat title state sits in otherState.
     */
    constructor(
        scope: CoroutineScope,
        isLoading: MutableState<*>,
        onCreated: Function1<*, *>,
        context: Context,
        chatTitle: MutableState<*>,
        api: ApiClient,
        selectedUserIds: List<*>,
        selectedUris: MutableState<*>,
        isUploading: MutableState<*>,
        uploadProgress: MutableState<*>
    ) {
        mode = 1
        this.scope = scope
        state = isLoading
        seventh = onCreated
        first = context
        otherState = chatTitle
        second = api
        third = selectedUserIds
        fifth = selectedUris
        sixth = isUploading
        fourth = uploadProgress
    }

    /**
     * Mode 2, creating a channel. The chatUsername and isInputValid states decide in invoke()
     * whether the request is sent at all.
     */
    constructor(
        scope: CoroutineScope,
        isLoading: MutableState<*>,
        chatUsername: MutableState<*>,
        isInputValid: MutableState<*>,
        onCreated: Function1<*, *>,
        context: Context,
        chatTitle: MutableState<*>,
        api: ApiClient,
        chatDescription: MutableState<*>,
        selectedMediaUri: MutableState<*>
    ) {
        mode = 2
        this.scope = scope
        state = isLoading
        otherState = chatUsername
        fifth = isInputValid
        seventh = onCreated
        first = context
        sixth = chatTitle
        second = api
        third = chatDescription
        fourth = selectedMediaUri
    }

    /**
     * Mode 10. The query goes to state, and the result, offset, has-more and selection states are
     * handed to launchGifSearch by the else branch of invoke().
     */
    constructor(
        scope: CoroutineScope,
        searchQuery: MutableState<*>,
        searchResults: MutableState<*>,
        isSearching: MutableState<*>,
        searchError: MutableState<*>,
        nextOffset: MutableState<*>,
        hasMore: MutableState<*>,
        api: ApiClient,
        selectedItem: MutableState<*>,
        isPanelOpen: MutableState<*>
    ) {
        mode = 10
        this.scope = scope
        state = searchQuery
        otherState = searchResults
        fifth = isSearching
        sixth = searchError
        first = nextOffset
        seventh = hasMore
        second = api
        third = selectedItem
        fourth = isPanelOpen
    }

    /**
     * Mode 8, notification toggle. isReady in otherState and mustSubscribe in fifth gate the
     * toggle, and canToggle is also passed on to NotificationToggleJob.
     */
    constructor(
        context: Context,
        canToggle: Function0<*>,
        onNotificationChanged: Function1<*, *>,
        scope: CoroutineScope,
        isLoading: MutableState<*>,
        isReady: MutableState<*>,
        mustSubscribe: MutableState<*>,
        isNotificationEnabled: MutableState<*>,
        api: ApiClient,
        login: String
    ) {
        mode = 8
        first = context
        second = canToggle
        seventh = onNotificationChanged
        this.scope = scope
        state = isLoading
        otherState = isReady
        fifth = mustSubscribe
        sixth = isNotificationEnabled
        third = api
        fourth = login
    }

    /**
     * Mode 9, friend button. The friendStatus value chooses between accepting, sending a request,
     * or setting isAccepted.
     */
    constructor(
        isDialogVisible: MutableState<*>,
        friendStatus: MutableState<*>,
        userId: Int?,
        scope: CoroutineScope,
        isProcessing: MutableState<*>,
        context: Context,
        api: ApiClient,
        errorMessage: MutableState<*>,
        onStatusChanged: Function0<*>,
        isAccepted: MutableState<*>
    ) {
        mode = 9
        state = isDialogVisible
        otherState = friendStatus
        first = userId
        this.scope = scope
        fifth = isProcessing
        seventh = context
        second = api
        sixth = errorMessage
        third = onStatusChanged
        fourth = isAccepted
    }

    /**
     * Mode 4. This is the only constructor without a CoroutineScope, and it stores selectedIndex
     * in scope. So invoke() casts scope to MutableIntState in this mode only.
     */
    constructor(
        desiredCount: Int?,
        onTextSelected: Function1<*, *>,
        text: String,
        onQueryChange: Function1<*, *>,
        pickerGifUrl: MutableState<*>,
        gifQuery: MutableState<*>,
        gifResults: MutableState<*>,
        selectedIndex: MutableIntState,
        stickerSets: MutableState<*>,
        isAddingSticker: MutableState<*>
    ) {
        mode = 4
        first = desiredCount
        seventh = onTextSelected
        third = text
        second = onQueryChange
        state = pickerGifUrl
        otherState = gifQuery
        fifth = gifResults
        scope = selectedIndex
        sixth = stickerSets
        fourth = isAddingSticker
    }

    /**
     * Mode 7, an action on one item. invoke() closes the menu and dialog states before
     * ItemActionJob runs with the callbacks.
     */
    constructor(
        itemId: Int?,
        scope: CoroutineScope,
        isLoading: MutableState<*>,
        isMenuOpen: MutableState<*>,
        isDialogOpen: MutableState<*>,
        context: Context,
        onSuccess: Function0<*>,
        onFailure: Function0<*>,
        api: ApiClient,
        onDone: Function0<*>
    ) {
        mode = 7
        first = itemId
        this.scope = scope
        state = isLoading
        otherState = isMenuOpen
        fifth = isDialogOpen
        seventh = context
        second = onSuccess
        third = onFailure
        fourth = api
        sixth = onDone
    }

    /**
     * Mode 6, saving post buttons. The drafts in state become ChatPostButton values, and
     * channelId, postId and api decide whether they are saved through a job or only handed to
     * onSaved.
     */
    constructor(
        existingButtons: List<*>,
        channelId: Int?,
        postId: Int?,
        api: ApiClient?,
        scope: CoroutineScope,
        onSaved: Function1<*, *>,
        onDismiss: Function0<*>,
        drafts: MutableState<*>,
        isSaving: MutableState<*>,
        saveError: MutableState<*>
    ) {
        mode = 6
        first = existingButtons
        second = channelId
        third = postId
        fourth = api
        this.scope = scope
        seventh = onSaved
        sixth = onDismiss
        state = drafts
        otherState = isSaving
        fifth = saveError
    }

    /**
     * Mode 0, the chat preview sheet. The preview and three callbacks become a ChatMessageItem,
     * and the sheet, query, result and searching states go to launchSheetEffect.
     */
    constructor(
        preview: ChatPreview,
        onOpenChat: Function1<*, *>,
        onStartCreateFlow: Function1<*, *>,
        onSearchUser: Function1<*, *>,
        scope: CoroutineScope,
        sheetState: SheetState,
        isSheetVisible: MutableState<*>,
        searchQuery: MutableState<*>,
        userResults: MutableState<*>,
        isSearching: MutableState<*>
    ) {
        mode = 0
        first = preview
        seventh = onOpenChat
        second = onStartCreateFlow
        third = onSearchUser
        this.scope = scope
        fourth = sheetState
        state = isSheetVisible
        otherState = searchQuery
        fifth = userResults
        sixth = isSearching
    }

    /**
     * Mode 5, long press on a comment. selectedComment is cleared first, then the comment, input
     * states, focus, keyboard and list state go to onCommentLongPress.
     */
    constructor(
        comment: ChannelComment,
        selectedComment: MutableState<*>,
        hapticFeedback: HapticFeedback,
        focusRequester: FocusRequester,
        keyboardController: SoftwareKeyboardController?,
        replyTarget: MutableState<*>,
        inputText: MutableState<*>,
        editTarget: MutableState<*>,
        scope: CoroutineScope,
        listState: LazyListState
    ) {
        mode = 5
        first = comment
        state = selectedComment
        seventh = hapticFeedback
        second = focusRequester
        third = keyboardController
        otherState = replyTarget
        fifth = inputText
        sixth = editTarget
        this.scope = scope
        fourth = listState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Each branch reads only the slots its own constructor filled. The unchecked casts hold
        // only as long as that pairing is kept.
        when (mode) {
            0 -> {
                val preview = first as ChatPreview
                // The item takes its chat id from the same preview, so the two cannot refer to
                // different chats.
                val item = ChatMessageItem(
                    preview,
                    seventh as Function1<*, *>,
                    preview.chatId,
                    second as Function1<*, *>,
                    third as Function1<*, *>
                )
                launchSheetEffect(
                    scope as CoroutineScope,
                    fourth as SheetState,
                    state,
                    otherState,
                    fifth as MutableState<*>,
                    sixth as MutableState<*>,
                    item
                )
            }
            1 -> {
                // isLoading is set to true before the launch, so it is already on when the
                // coroutine starts. The same state object is handed to CreateGroupTask.
                val isLoading = state as MutableState<Boolean>
                isLoading.value = true
                (scope as CoroutineScope).launch(
                    block = CreateGroupTask(
                        seventh as Function1<*, *>,
                        first as Context,
                        otherState,
                        second as ApiClient,
                        third as List<*>,
                        fifth as MutableState<*>,
                        sixth as MutableState<*>,
                        fourth as MutableState<*>,
                        isLoading,
                        null
                    )
                )
            }
            2 -> {
                val isLoading = state as MutableState<Boolean>
                // Ignores the call while a creation request is running.
                if (!isLoading.value) {
                    val chatUsername = otherState as MutableState<String>
                    // Requires a username that is non-blank after trimming (for example, "  " is
                    // rejected) and a true validity flag. Otherwise nothing happens and loading
                    // stays off.
                    if (chatUsername.value.trim().isNotEmpty() && (fifth as MutableState<Boolean>).value) {
                        isLoading.value = true
                        (scope as CoroutineScope).launch(
                            block = CreateChannelTask(
                                seventh as Function1<*, *>,
                                first as Context,
                                sixth as MutableState<*>,
                                second as ApiClient,
                                chatUsername,
                                third as MutableState<*>,
                                fourth as MutableState<*>,
                                isLoading,
                                null
                            )
                        )
                    }
                }
            }
            3 -> {
                val isLoading = state as MutableState<Boolean>
                // The loading flag also acts as a re-entry guard: while it is true, further
                // invocations do nothing until it is set back to false.
                if (!isLoading.value) {
                    isLoading.value = true
                    (scope as CoroutineScope).launch(
                        block = JoinChatAction(
                            first as Function0<*>,
                            second as Context,
                            third as Function0<*>,
                            fourth as String,
                            fifth as ApiClient,
                            sixth as String,
                            seventh as Function1<*, *>,
                            otherState,
                            isLoading,
                            null
                        )
                    )
                }
            }
            4 -> {
                // The text callback runs only for a positive count, so 0 or null skips it. The
                // reset below runs in every case.
                val desiredCount = first as Int?
                if (desiredCount != null && desiredCount > 0) {
                    (seventh as Function1<String, Unit>).invoke(third as String)
                }
                // Here scope holds the selected index state, not a coroutine scope.
                resetSearchState(
                    second as Function1<*, *>,
                    state,
                    otherState,
                    fifth as MutableState<*>,
                    scope as MutableIntState,
                    sixth as MutableState<*>,
                    fourth as MutableState<*>
                )
            }
            5 -> {
                (state as MutableState<Any?>).value = null
                // selectedComment was cleared just before this call, so the selection is gone
                // whatever onCommentLongPress then does with the reply, input and edit states.
                onCommentLongPress(
                    scope as CoroutineScope,
                    fourth as LazyListState,
                    otherState,
                    fifth as MutableState<*>,
                    sixth as MutableState<*>,
                    second as FocusRequester,
                    seventh as HapticFeedback,
                    third as SoftwareKeyboardController?,
                    first as ChannelComment
                )
            }
            6 -> {
                // Drafts are read once from state and converted in list order, and that order
                // matters later when ids are matched by position.
                val drafts = state.value as List<PostButtonDraft>
                val buttons = drafts.map { draft ->
                    val id = "btn_" + System.nanoTime()
                    val label = draft.kind.label
                    val text = draft.text
                    // Ordinal 0 makes a "url" button and ordinal 1 a "message" button. Any other
                    // kind throws NoWhenBranchMatchedException.
                    when (draft.kind.ordinal) {
                        0 -> {
                            // A blank text falls back to the kind's label as the button title.
                            val title = if (text.isBlank()) label else text
                            var url = draft.url.trim()
                            // Links without a scheme are opened over https
                            if (!url.isBlank() && !url.contains("://", ignoreCase = true)) {
                                url = "https://$url"
                            }
                            ChatPostButton(id, "url", title, url)
                        }
                        1 -> {
                            val title = if (text.isBlank()) label else text
                            // Only one leading @ is removed, so "@name" and "name" both give
                            // "name".
                            ChatPostButton(id, "message", title, username = draft.username.removePrefix("@"))
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // The buttons the post had before, matched to the new list purely by index.
                val existingButtons = first as List<ChatPostButton>
                // Buttons at the same position keep the id they already had
                val updatedButtons = buttons.mapIndexed { index, button ->
                    val existingId = existingButtons.getOrNull(index)?.id?.takeUnless { it.isBlank() }
                    if (existingId != null) button.copy(id = existingId) else button
                }
                // A null id becomes 0, which the check below treats as having nothing to save
                // against.
                val channelId = (second as Int?) ?: 0
                val postId = (third as Int?) ?: 0
                val onSaved = seventh as Function1<List<ChatPostButton>, Unit>
                val onDismiss = sixth as Function0<Unit>
                val api = fourth as ApiClient?
                if (channelId > 0 && postId > 0 && api != null) {
                    val isSaving = otherState as MutableState<Boolean>
                    // isSaving is raised and any earlier error cleared before the job starts, so
                    // SavePostButtonsJob begins from a reset state.
                    isSaving.value = true
                    val saveError = fifth as MutableState<Any?>
                    saveError.value = null
                    (scope as CoroutineScope).launch(
                        block = SavePostButtonsJob(
                            onSaved,
                            onDismiss,
                            api,
                            channelId,
                            postId,
                            updatedButtons,
                            saveError,
                            isSaving,
                            null
                        )
                    )
                } else {
                    // Without a positive channel id, a positive post id and an api, there is no
                    // network call: the buttons go straight to onSaved, then onDismiss runs.
                    onSaved.invoke(updatedButtons)
                    onDismiss.invoke()
                }
            }
            7 -> {
                val itemId = first as Int
                val isLoading = state as MutableState<Boolean>
                if (!isLoading.value) {
                    // Guarded like mode 3. The menu in otherState and the dialog in fifth close at
                    // once, before the job finishes.
                    isLoading.value = true
                    (otherState as MutableState<Boolean>).value = false
                    (fifth as MutableState<Boolean>).value = false
                    (scope as CoroutineScope).launch(
                        block = ItemActionJob(
                            seventh as Context,
                            second as Function0<*>,
                            third as Function0<*>,
                            fourth as ApiClient,
                            itemId,
                            sixth as Function0<*>,
                            isLoading,
                            null
                        )
                    )
                }
            }
            8 -> {
                val isLoading = state as MutableState<Boolean>
                // Nothing happens while a toggle is in flight, or while the ready flag in
                // otherState is false.
                if (!isLoading.value && (otherState.value as Boolean)) {
                    val mustSubscribe = (fifth as MutableState<Boolean>).value
                    val context = first as Context
                    if (mustSubscribe) {
                        // When a subscription is required, a short toast is shown and no state
                        // changes.
                        Toast.makeText(
                            context,
                            "Сначала подпишитесь на канал",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val canToggle = second as Function0<Boolean>
                        // canToggle is asked first, and a false answer leaves everything
                        // untouched.
                        if (canToggle.invoke()) {
                            isLoading.value = true
                            val isNotificationEnabled = sixth as MutableState<Boolean>
                            val oldValue = isNotificationEnabled.value
                            // The switch is optimistic: the state flips (for example, true becomes
                            // false) and onNotificationChanged gets the new value before the job
                            // runs. oldValue goes to NotificationToggleJob along with the same
                            // state.
                            isNotificationEnabled.value = !oldValue
                            val newValue = isNotificationEnabled.value
                            val onNotificationChanged = seventh as Function1<Boolean, Unit>
                            onNotificationChanged.invoke(newValue)
                            (scope as CoroutineScope).launch(
                                block = NotificationToggleJob(
                                    onNotificationChanged,
                                    oldValue,
                                    third as ApiClient,
                                    fourth as String,
                                    isNotificationEnabled,
                                    context,
                                    canToggle,
                                    isLoading,
                                    null
                                )
                            )
                        }
                    }
                }
            }
            9 -> {
                (state as MutableState<Boolean>).value = false
                // The dialog flag in state is already closed here, whichever branch follows.
                val friendStatus = otherState as MutableState<FriendStatus>
                val isIncoming = friendStatus.value.status == "incoming_pending"
                // userId may be null and is passed unchanged to handleFriendAction.
                val userId = first as Int?
                val coroutineScope = scope as CoroutineScope
                val isProcessing = fifth as MutableState<*>
                val context = seventh as Context
                val api = second as ApiClient
                val errorMessage = sixth as MutableState<*>
                val onStatusChanged = third as Function0<*>
                // The checks run in order. An "incoming_pending" status leads to "accept".
                // Otherwise a status that allows a request leads to "send". Otherwise "accepted"
                // sets isAccepted to true. Any other status changes nothing, so an incoming
                // request is accepted rather than answered with a new one.
                if (isIncoming) {
                    handleFriendAction(
                        userId, coroutineScope, isProcessing, context, api, friendStatus, errorMessage,
                        onStatusChanged, "accept"
                    )
                } else if (friendStatus.value.canSendRequest()) {
                    handleFriendAction(
                        userId, coroutineScope, isProcessing, context, api, friendStatus, errorMessage,
                        onStatusChanged, "send"
                    )
                } else if (friendStatus.value.status == "accepted") {
                    (fourth as MutableState<Boolean>).value = true
                }
            }
            else -> {
                // The arguments follow the mode 10 constructor's slot layout: for example, first
                // carries the offset state and seventh the has-more state.
                launchGifSearch(
                    scope as CoroutineScope,
                    state,
                    otherState,
                    fifth as MutableState<*>,
                    sixth as MutableState<*>,
                    first as MutableState<*>,
                    seventh as MutableState<*>,
                    second as ApiClient,
                    third as MutableState<*>,
                    fourth as MutableState<*>,
                    true
                )
            }
        }
    }
}
