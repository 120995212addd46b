/*
 * Packs many unrelated click actions into one () -> Unit class. Each constructor fixes kind and
 * stores its arguments in state plus eight Any? slots, and invoke switches on kind, casts the
 * slots back and either updates Compose state directly or launches a coroutine on the captured
 * scope. A slot holds different things for each kind, so a constructor's layout and the branch
 * that reads it must change together. Several branches set a busy flag before launching and drop
 * the tap while it is set. Kind 15, and any kind given to the generic constructor without its own
 * branch, fall through to the default pack-loading branch.
 */
package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.activity.result.ActivityResultLauncher
import app.api.ApiClient
import app.api.CallPeer
import app.api.ChannelComment
import app.api.ChatFolder
import app.api.ChatOptions
import app.api.FeedStory
import app.api.StoryHighlight
import app.chat.CachedThread
import app.chat.ChatMessage
import app.chat.ChatPreview
import app.messages.isEditable
import app.ui.actions.ChatActionsCoroutine
import app.ui.chat.clearSelection
import app.ui.chat.findMessageById
import app.ui.chat.isSearchActive
import app.ui.chat.launchPackLoad
import app.ui.chat.setComposerFocus
import app.ui.chat.setSearchFocus
import app.ui.media.applyAudioSettings
import app.ui.nav.requestRecordAudioPermission
import app.ui.nav.resetSearchState
import app.ui.profile.ConfirmDeleteCoroutine
import app.ui.profile.PublishCoroutine
import app.ui.profile.readBoolean
import app.ui.stories.AddToHighlightCoroutine
import app.ui.stories.BorderStyle
import app.ui.stories.LayerType
import app.ui.stories.StoryLayer
import app.ui.stories.generateUniqueId
import app.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click handler shared by several screens; [kind] selects the action and what the captured values hold. */
class ChatActionLambda : () -> Unit {
    /**
     * Selects the branch in invoke. Most constructors fix it, and the generic one takes it from
     * the caller, where an unmatched value reaches the default branch.
     */
    val kind: Int
    /**
     * Like the other Any? slots below, its content depends on kind and not on its name. For
     * example, subject is the leave-screen callback for kind 12 but an ApiClient for kind 15.
     */
    val subject: Any?
    val state: MutableState<Any?>
    val firstState: Any?
    val secondState: Any?
    val scope: Any?
    val extra: Any?
    val thirdState: Any?
    val fourthState: Any?

    constructor(onBack: () -> Unit, state: MutableState<Any?>, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, focusRequester: FocusRequester, softwareKeyboardController: SoftwareKeyboardController?, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>) {
        // Back-press layout: subject is the callback that leaves the screen, and scope and extra
        // carry the focus requester and keyboard used to close search.
        kind = 12
        subject = onBack
        this.state = state
        firstState = mutableState
        secondState = mutableState2
        scope = focusRequester
        extra = softwareKeyboardController
        thirdState = mutableState3
        fourthState = mutableState4
    }

    constructor(coroutineScope: CoroutineScope, context: Context, state: MutableState<Any?>, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, apiClient: ApiClient, chatOptions: ChatOptions) {
        // Chat-options layout. This overload and the kind-5 one share their leading parameter
        // types and are told apart by their last three parameters.
        kind = 4
        scope = coroutineScope
        subject = context
        this.state = state
        fourthState = apiClient
        extra = chatOptions
        firstState = mutableState
        secondState = mutableState2
        thirdState = mutableState3
    }

    constructor(coroutineScope: CoroutineScope, context: Context, state: MutableState<Any?>, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, apiClient: ApiClient, mutableState3: MutableState<Any?>, mutableDoubleState: MutableDoubleState) {
        // Audio-settings layout; extra is the double state that invoke hands to
        // applyAudioSettings.
        kind = 5
        scope = coroutineScope
        subject = context
        this.state = state
        firstState = mutableState
        secondState = mutableState2
        fourthState = apiClient
        thirdState = mutableState3
        extra = mutableDoubleState
    }

    constructor(coroutineScope: CoroutineScope, state: MutableState<Any?>, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>, apiClient: ApiClient, mutableState5: MutableState<Any?>) {
        // No branch exists for kind 15, so invoke routes this layout to the default branch. Its
        // casts (subject as ApiClient, four states plus extra) match this layout.
        kind = 15
        scope = coroutineScope
        this.state = state
        firstState = mutableState
        secondState = mutableState2
        thirdState = mutableState3
        fourthState = mutableState4
        subject = apiClient
        extra = mutableState5
    }

    constructor(coroutineScope: CoroutineScope, state: MutableState<Any?>, mutableState: MutableState<Any?>, str: String, apiClient: ApiClient, str2: String, valueCallback: (Any?) -> Unit, mutableState2: MutableState<Any?>) {
        // Publish layout; both strings reach the publish coroutine unchanged.
        kind = 7
        scope = coroutineScope
        this.state = state
        firstState = mutableState
        subject = str
        thirdState = apiClient
        fourthState = str2
        extra = valueCallback
        secondState = mutableState2
    }

    constructor(coroutineScope: CoroutineScope, state: MutableState<Any?>, mutableState: MutableState<Any?>, apiClient: ApiClient, mutableState2: MutableState<Any?>, valueCallback: (Any?) -> Unit, actionCallback: () -> Unit, context: Context) {
        // Delete-confirmation layout: state is the busy flag, and firstState holds the set of
        // selected ids.
        kind = 6
        scope = coroutineScope
        this.state = state
        firstState = mutableState
        subject = apiClient
        secondState = mutableState2
        thirdState = valueCallback
        fourthState = actionCallback
        extra = context
    }

    constructor(context: Context, state: MutableState<Any?>, mutableState: MutableState<Any?>, snapshotStateList: SnapshotStateList<ChatMessage>, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>, mutableState5: MutableState<Any?>) {
        // Edit-message layout; scope holds the message list that is searched by id.
        kind = 14
        subject = context
        this.state = state
        firstState = mutableState
        scope = snapshotStateList
        secondState = mutableState2
        thirdState = mutableState3
        fourthState = mutableState4
        extra = mutableState5
    }

    constructor(context: Context, softwareKeyboardController: SoftwareKeyboardController?, state: MutableState<Any?>, mutableState: MutableState<Any?>, focusRequester: FocusRequester, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>) {
        // Submit-post layout: state is read as a Boolean guard, and firstState holds the composer
        // TextFieldValue.
        kind = 13
        subject = context
        scope = softwareKeyboardController
        this.state = state
        firstState = mutableState
        extra = focusRequester
        secondState = mutableState2
        thirdState = mutableState3
        fourthState = mutableState4
    }

    constructor(state: MutableState<Any?>, valueCallback: (Any?) -> Unit, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableIntState: MutableIntState, mutableState4: MutableState<Any?>, mutableState5: MutableState<Any?>) {
        // Here state may hold an override action, which invoke runs in place of the search reset.
        kind = 10
        this.state = state
        subject = valueCallback
        firstState = mutableState
        secondState = mutableState2
        thirdState = mutableState3
        scope = mutableIntState
        fourthState = mutableState4
        extra = mutableState5
    }

    constructor(state: MutableState<Any?>, coroutineScope: CoroutineScope, mutableState: MutableState<Any?>, context: Context, apiClient: ApiClient, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>) {
        // Save-folder layout; state is the busy flag.
        kind = 1
        this.state = state
        scope = coroutineScope
        firstState = mutableState
        subject = context
        extra = apiClient
        secondState = mutableState2
        thirdState = mutableState3
        fourthState = mutableState4
    }

    constructor(snapshotStateList: SnapshotStateList<StoryLayer>, state: MutableState<Any?>, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>, mutableState5: MutableState<Any?>, mutableState6: MutableState<Any?>) {
        // Story text-editor confirm layout; subject is the layer list, which invoke changes in
        // place.
        kind = 8
        subject = snapshotStateList
        this.state = state
        firstState = mutableState
        secondState = mutableState2
        thirdState = mutableState3
        fourthState = mutableState4
        scope = mutableState5
        extra = mutableState6
    }

    constructor(int: Int?, string: String?, chatPreview: ChatPreview?, cachedThread: CachedThread?, context: Context, valueCallback: (Any?) -> Unit, activityLauncher: ActivityResultLauncher<Any?>, state: MutableState<Any?>) {
        // Call layout. The id, name, preview and thread may each be null, and the peer is only
        // assembled from them at click time.
        kind = 11
        firstState = int
        secondState = string
        subject = chatPreview
        thirdState = cachedThread
        fourthState = context
        scope = valueCallback
        extra = activityLauncher
        this.state = state
    }

    /**
     * Generic layout whose kind comes from the caller. Branches 3, 9 and the default read exactly
     * these slots, with any2, any3 and any4 landing in thirdState, fourthState and extra.
     */
    constructor(any: Any?, coroutineScope: CoroutineScope, state: MutableState<Any?>, any2: Any?, any3: Any?, any4: Any?, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, i: Int) {
        kind = i
        subject = any
        scope = coroutineScope
        this.state = state
        thirdState = any2
        fourthState = any3
        extra = any4
        firstState = mutableState
        secondState = mutableState2
    }

    constructor(chatPreview: ChatPreview, state: MutableState<Any?>, coroutineScope: CoroutineScope, sheetState: SheetState, mutableState: MutableState<Any?>, mutableState2: MutableState<Any?>, mutableState3: MutableState<Any?>, mutableState4: MutableState<Any?>) {
        // Folder-sheet layout; extra carries the SheetState.
        kind = 0
        subject = chatPreview
        this.state = state
        scope = coroutineScope
        extra = sheetState
        firstState = mutableState
        secondState = mutableState2
        thirdState = mutableState3
        fourthState = mutableState4
    }

    constructor(chatPreview: ChatPreview, chatFolder: ChatFolder, coroutineScope: CoroutineScope, state: MutableState<Any?>, actionCallback: () -> Unit, context: Context, apiClient: ApiClient, mutableState: MutableState<Any?>) {
        // Toggle-folder layout: secondState is the folder and thirdState the completion callback.
        kind = 2
        subject = chatPreview
        secondState = chatFolder
        scope = coroutineScope
        this.state = state
        thirdState = actionCallback
        fourthState = context
        extra = apiClient
        firstState = mutableState
    }

    /**
     * Each branch casts the slots back to what its constructor stored. A layout that does not
     * match its branch throws ClassCastException here, on click, not at construction.
     */
    override operator fun invoke() {
        when (this.kind) {
            0 -> {
                val chatPreview = subject as ChatPreview
                // The dismiss handler is built on each click from the current preview and state,
                // then passed to hideFolderSheet together with the four sheet states.
                val onDismiss = ChatSheetLambda(3, chatPreview, state)
                hideFolderSheet(
                    scope as CoroutineScope,
                    extra as SheetState,
                    firstState as MutableState<Any?>,
                    secondState as MutableState<Any?>,
                    thirdState as MutableState<Any?>,
                    fourthState as MutableState<Any?>,
                    onDismiss
                )
            }

            1 -> {
                val busy = state
                // The tap is dropped when isLoading reports busy, when no folder is being edited,
                // or when busy already holds true.
                if (!isLoading(busy)) {
                    val folderState = firstState as MutableState<Any?>
                    val chatFolder = folderState.value as ChatFolder?
                    if (chatFolder != null && !(busy.value as Boolean)) {
                        // Raised before the launch so that a second tap during the save is
                        // ignored. The coroutine receives busy along with the folder state.
                        busy.value = true
                        (scope as CoroutineScope).launch(
                            block = SaveFolderCoroutine(
                                chatFolder,
                                subject as Context,
                                extra as ApiClient,
                                secondState as MutableState<Any?>,
                                thirdState as MutableState<Any?>,
                                fourthState as MutableState<Any?>,
                                folderState,
                                busy,
                                null
                            )
                        )
                    }
                }
            }

            2 -> {
                val chatFolder = secondState as ChatFolder
                val chatPreview = subject as ChatPreview
                val chatId = chatPreview.id
                val readKey = StringUtils.sanitizeKey(chatId, "raw", chatId, ':', '_')
                // Folder ids the chat is in right now, read before the map entry is replaced
                // below.
                val folderIds = folderIdsOf(state, chatPreview)
                val folderId = chatFolder.id
                // Toggle the folder: clear it if the chat is already in it, else set it as the only one
                val chatFolderList = if (folderIds.contains(folderId)) emptyList() else listOf(folderId)
                // Optimistic update: Map plus Pair replaces any entry for readKey. For example,
                // with folderIds [4], tapping folder 4 stores an empty list, while tapping folder
                // 7 stores [7] and drops 4. The coroutine then gets the old folderIds alongside
                // the new folderId.
                state.value = (state.value as Map<Any?, Any?>) + Pair(readKey, chatFolderList)
                val coroutineScope = scope as CoroutineScope
                coroutineScope.launch(
                    block = ToggleFolderLambda(
                        readKey,
                        folderId,
                        thirdState as () -> Unit,
                        folderIds,
                        fourthState as Context,
                        extra as ApiClient,
                        state,
                        coroutineScope,
                        firstState as MutableState<Any?>,
                        null
                    )
                )
            }

            3 -> {
                // The selection is saved first, and secondState is cleared only after
                // saveFolderSelection returns.
                saveFolderSelection(
                    thirdState as () -> Unit,
                    scope as CoroutineScope,
                    fourthState as Context,
                    state,
                    firstState as MutableState<Any?>,
                    subject as ChatPreview,
                    extra as ApiClient
                )
                (secondState as MutableState<Any?>).value = null
            }

            // All chat-options work happens inside ChatActionsCoroutine; this branch only launches
            // it on the captured scope.
            4 -> {
                (scope as CoroutineScope).launch(
                    block = ChatActionsCoroutine(
                        subject as Context,
                        state,
                        fourthState as ApiClient,
                        extra as ChatOptions,
                        firstState as MutableState<Any?>,
                        secondState as MutableState<Any?>,
                        thirdState as MutableState<Any?>,
                        null
                    )
                )
            }

            5 -> {
                // The argument order differs from the slot order: fourthState (the ApiClient) is
                // passed before thirdState, and the final flag is false.
                applyAudioSettings(
                    scope as CoroutineScope,
                    subject as Context,
                    state,
                    firstState as MutableState<Any?>,
                    secondState as MutableState<Any?>,
                    fourthState as ApiClient,
                    thirdState as MutableState<Any?>,
                    extra as MutableDoubleState,
                    false
                )
            }

            6 -> {
                val busy = state
                // Nothing happens while busy reads true or while the selection set is empty.
                if (!readBoolean(busy)) {
                    val selectionState = firstState as MutableState<Any?>
                    if (!(selectionState.value as Set<*>).isEmpty()) {
                        // Busy is raised before the launch. The coroutine gets busy, the selection
                        // and both callbacks.
                        busy.value = true
                        (scope as CoroutineScope).launch(
                            block = ConfirmDeleteCoroutine(
                                subject as ApiClient,
                                selectionState,
                                secondState as MutableState<Any?>,
                                busy,
                                thirdState as (Any?) -> Unit,
                                fourthState as () -> Unit,
                                extra as Context,
                                null
                            )
                        )
                    }
                }
            }

            // There is no guard here, so every tap launches a PublishCoroutine.
            7 -> {
                (scope as CoroutineScope).launch(
                    block = PublishCoroutine(
                        state,
                        firstState as MutableState<Any?>,
                        subject as String,
                        thirdState as ApiClient,
                        fourthState as String,
                        extra as (Any?) -> Unit,
                        secondState as MutableState<Any?>,
                        null
                    )
                )
            }

            8 -> {
                val trimmed = (state.value as String).trim()
                // Blank or whitespace-only input falls back to a fixed placeholder label, so a
                // text layer is never empty.
                val text = if (trimmed.isBlank()) "Текст" else trimmed
                val editingState = firstState as MutableState<Any?>
                // Editing an existing layer reuses its id. When no layer is being edited, a fresh
                // id is generated, and it matches no layer.
                val layerId = editingState.value as String? ?: generateUniqueId()
                val layers = subject as SnapshotStateList<StoryLayer>
                // index is -1 when no layer has this id, which makes existing null.
                val index = layers.indexOfFirst { it.id == layerId }
                val existing = layers.getOrNull(index)
                // Read through Number so that a stored Int or a stored Long both convert.
                val color = ((secondState as MutableState<Any?>).value as Number).toLong()
                // Text, color, border and the final string come from the editor. Font size,
                // position, scale and rotation are kept from the existing layer, or default to 36,
                // (0.5, 0.42), 1 and 0.
                val layer = StoryLayer(
                    layerId,
                    LayerType.Text,
                    text,
                    color,
                    existing?.fontSize ?: 36.0f,
                    existing?.x ?: 0.5f,
                    existing?.y ?: 0.42f,
                    existing?.scale ?: 1.0f,
                    existing?.rotation ?: 0.0f,
                    (thirdState as MutableState<Any?>).value as BorderStyle,
                    (fourthState as MutableState<Any?>).value as String
                )
                // Replacing at the same index keeps the layer's place in the list; a new layer is
                // appended at the end.
                if (index >= 0) {
                    layers[index] = layer
                } else {
                    layers.add(layer)
                }
                (scope as MutableState<Any?>).value = layerId
                (extra as MutableState<Any?>).value = false
                // Cleared last, so the next confirm creates a new layer instead of overwriting
                // this one. Just before this, scope receives the id and extra is set to false.
                editingState.value = null
            }

            9 -> {
                val highlight = subject as StoryHighlight
                // Set to true before the launch; the coroutine receives the same state.
                state.value = true
                (scope as CoroutineScope).launch(
                    block = AddToHighlightCoroutine(
                        thirdState as ApiClient,
                        highlight.id,
                        fourthState as FeedStory,
                        extra as Context,
                        state,
                        firstState as MutableState<Any?>,
                        secondState as MutableState<Any?>,
                        null
                    )
                )
            }

            10 -> {
                // A non-null action in state takes priority, and the search reset is skipped.
                val action = state.value as (() -> Unit)?
                if (action != null) {
                    action.invoke()
                } else {
                    resetSearchState(
                        subject as (Any?) -> Unit,
                        firstState as MutableState<Any?>,
                        secondState as MutableState<Any?>,
                        thirdState as MutableState<Any?>,
                        scope as MutableIntState,
                        fourthState as MutableState<Any?>,
                        extra as MutableState<Any?>
                    )
                }
            }

            11 -> {
                // A null or non-positive id makes the tap do nothing.
                val peerId = firstState as Int?
                if (peerId != null && peerId > 0) {
                    // The name falls back from the explicit string to the preview title, then to
                    // the thread title, then to a fixed generic label.
                    val chatPreview = subject as ChatPreview?
                    val cachedThread = thirdState as CachedThread?
                    val name = secondState as String?
                        ?: chatPreview?.title
                        ?: cachedThread?.title
                        ?: "Пользователь"
                    // One leading @ is removed, so "@user" becomes "user". Without a preview the
                    // handle is empty.
                    val handle = chatPreview?.username?.removePrefix("@") ?: ""
                    // The avatar comes from the preview first, then the cached thread, and may
                    // stay null.
                    val avatarUrl = chatPreview?.avatarUrl ?: cachedThread?.avatarUrl
                    val callPeer = CallPeer(peerId, handle, name, avatarUrl)
                    // The assembled peer is handed over together with the launcher and callback;
                    // this branch starts nothing itself.
                    requestRecordAudioPermission(
                        fourthState as Context,
                        scope as (Any?) -> Unit,
                        extra as ActivityResultLauncher<Any?>,
                        state,
                        callPeer
                    )
                }
            }

            12 -> {
                // Back press: close the innermost open layer, else leave the screen
                if ((state.value as ChannelComment?) != null) {
                    state.value = null
                } else {
                    val mutableState = firstState as MutableState<Any?>
                    // Checked only when state is already empty, so nested layers close one per
                    // press.
                    if ((mutableState.value as ChannelComment?) != null) {
                        mutableState.value = null
                    } else {
                        val searchState = secondState as MutableState<Any?>
                        // An active search is closed by dropping its focus (false) instead of
                        // leaving the screen.
                        if (isSearchActive(searchState)) {
                            setSearchFocus(
                                scope as FocusRequester,
                                extra as SoftwareKeyboardController?,
                                thirdState as MutableState<Any?>,
                                searchState,
                                false
                            )
                        } else {
                            val mutableState2 = fourthState as MutableState<Any?>
                            if ((mutableState2.value as ChannelComment?) != null) {
                                mutableState2.value = null
                            } else {
                                (subject as () -> Unit).invoke()
                            }
                        }
                    }
                }
            }

            13 -> {
                // While state is true the tap is ignored.
                if (!(state.value as Boolean)) {
                    val textFieldValue = (firstState as MutableState<Any?>).value as TextFieldValue
                    // Whitespace-only text counts as empty and only shows a short toast.
                    if (textFieldValue.text.trim().isEmpty()) {
                        Toast.makeText(subject as Context, "Введите текст поста", Toast.LENGTH_SHORT).show()
                    } else {
                        val controller = scope as SoftwareKeyboardController?
                        setComposerFocus(
                            extra as FocusRequester,
                            controller,
                            secondState as MutableState<Any?>,
                            thirdState as MutableState<Any?>,
                            false
                        )
                        // The keyboard is hidden explicitly after the focus change, and then
                        // fourthState is set to true. A null controller skips the hide.
                        controller?.hide()
                        (fourthState as MutableState<Any?>).value = true
                    }
                }
            }

            14 -> {
                val mutableState = firstState as MutableState<Any?>
                // Takes the first id in the selection set's iteration order, else the single id in
                // firstState. With neither, the click does nothing.
                val messageId = (state.value as Set<*>).firstOrNull() as String?
                    ?: mutableState.value as String?
                    ?: return
                // A missing message is ignored silently; only a message that is found but not
                // editable shows a toast.
                val message = findMessageById(scope as SnapshotStateList<ChatMessage>, messageId)
                if (message != null) {
                    if (!isEditable(message)) {
                        Toast.makeText(
                            subject as Context,
                            "Это сообщение нельзя редактировать",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        (secondState as MutableState<Any?>).value = null
                        (thirdState as MutableState<Any?>).value = message
                        // secondState is cleared and the message is placed in thirdState before
                        // the selection is cleared.
                        clearSelection(
                            state,
                            mutableState,
                            fourthState as MutableState<Any?>,
                            extra as MutableState<Any?>
                        )
                    }
                }
            }

            else -> {
                // Passed to launchPackLoad as the last argument, after true, and it may be null.
                val value = state.value as String?
                launchPackLoad(
                    scope as CoroutineScope,
                    firstState as MutableState<Any?>,
                    secondState as MutableState<Any?>,
                    thirdState as MutableState<Any?>,
                    fourthState as MutableState<Any?>,
                    subject as ApiClient,
                    extra as MutableState<Any?>,
                    true,
                    value
                )
            }
        }
    }
}
