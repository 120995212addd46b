/*
 * Bundles many chat-screen click and back actions into one no-argument function object whose
 * invoke switches on type, with fourteen numbered branches and a fallback. The six untyped slots
 * are cast only inside the chosen branch, so a slot filled with the wrong kind of value fails with
 * a ClassCastException when the action runs, not when it is built. The secondary constructors
 * reorder typed arguments into those slots and, except for the first, fix the type. Several
 * branches check or set a Boolean state before launching a coroutine and hand that same state to
 * the job.
 */
package app.ui.chats

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.exoplayer.ExoPlayer
import app.api.ApiClient
import app.api.BusinessChatLabel
import app.api.BusinessSettings
import app.api.QuickReply
import app.api.StickerPack
import app.chat.MessageItem
import app.ui.business.DeleteLabelJob
import app.ui.business.DeleteQuickReplyCoroutine
import app.ui.chat.LoginQrPayload
import app.ui.chat.ScrollToLastItem
import app.ui.chat.SpoilerLoadingEffect
import app.ui.chat.clearFocusAndHideKeyboard
import app.ui.chat.clearSelectionStates
import app.ui.chat.openChatLink
import app.ui.chat.setComposerFocus
import app.ui.chat.updateMessageList
import app.ui.profile.ToggleSoundJob
import app.ui.settings.LoginQrJob
import app.ui.stories.LoadAlbumList
import app.ui.stories.StoryTrayItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click and back actions of the chat screens. [type] picks the action; the other
 * fields hold the values that action captured.
 */
@Suppress("UNCHECKED_CAST")
internal class ChatActionTask(
    private val argument: Any?,
    stateMain: MutableState<*>,
    private val stateAux: Any?,
    private val callbackOrScope: Any?,
    private val callbackOrState: Any?,
    private val callbackOrRepo: Any?,
    private val type: Int,
) : () -> Unit {
    /**
     * Unchecked cast so branches can write any value. A wrong value type only fails later, when
     * some branch casts it on read.
     */
    private val stateMain = stateMain as MutableState<Any?>

    /**
     * Takes the type as an explicit kind, so branches with no dedicated constructor must be built
     * here or through the primary constructor.
     */
    constructor(
        argument: Any?,
        callbackOrRepo: Any?,
        stateMain: MutableState<*>,
        stateAux: MutableState<*>,
        callbackOrScope: MutableState<*>,
        callbackOrState: MutableState<*>,
        kind: Int,
    ) : this(argument, stateMain, stateAux, callbackOrScope, callbackOrState, callbackOrRepo, kind)

    /**
     * Fixes type 4: the scope goes into argument, the repository into callbackOrState and the item
     * into callbackOrRepo, which is the layout branch 4 casts.
     */
    constructor(
        scope: CoroutineScope,
        stateMain: MutableState<Boolean>,
        stateAux: MutableState<Boolean>,
        repository: ApiClient,
        item: StoryTrayItem,
        callbackOrScope: MutableState<*>,
    ) : this(scope, stateMain, stateAux, callbackOrScope, repository, item, 4)

    /**
     * Fixes type 13, placing pack, onDone and repository in callbackOrScope, callbackOrState and
     * callbackOrRepo, as branch 13 reads them.
     */
    constructor(
        scope: CoroutineScope,
        stateMain: MutableState<Boolean>,
        pack: StickerPack,
        onDone: () -> Unit,
        repository: ApiClient,
        stateAux: MutableState<*>,
    ) : this(scope, stateMain, stateAux, pack, onDone, repository, 13)

    /**
     * Fixes type 12: context into argument and the link into stateAux, with the three String
     * callbacks kept in order.
     */
    constructor(
        context: Context,
        link: String,
        callbackOrScope: (String) -> Unit,
        callbackOrState: (String) -> Unit,
        callbackOrRepo: (String) -> Unit,
        stateMain: MutableState<*>,
    ) : this(context, stateMain, link, callbackOrScope, callbackOrState, callbackOrRepo, 12)

    /**
     * Fixes type 10. The last parameter becomes argument, the flag that branch 10 sets true after
     * the reset.
     */
    constructor(
        stateMain: MutableState<*>,
        stateAux: MutableState<*>,
        callbackOrScope: MutableState<*>,
        callbackOrState: MutableState<*>,
        callbackOrRepo: MutableState<*>,
        argument: MutableState<Boolean>,
    ) : this(argument, stateMain, stateAux, callbackOrScope, callbackOrState, callbackOrRepo, type = 10)

    /**
     * Fixes type 8: focusRequester in argument, keyboard controller in callbackOrScope, scope in
     * callbackOrState and list state in callbackOrRepo.
     */
    constructor(
        stateMain: MutableState<Boolean>,
        focusRequester: FocusRequester,
        keyboardController: SoftwareKeyboardController?,
        stateAux: MutableState<*>,
        scope: CoroutineScope,
        listState: LazyListState,
    ) : this(focusRequester, stateMain, stateAux, keyboardController, scope, listState, 8)

    /**
     * Fixes type 11: items in argument, focus manager and keyboard controller in the two callback
     * slots, messages in callbackOrRepo.
     */
    constructor(
        items: ArrayList<*>,
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?,
        messages: SnapshotStateList<*>,
        stateMain: MutableState<*>,
        stateAux: MutableState<*>,
    ) : this(items, stateMain, stateAux, focusManager, keyboardController, messages, 11)

    override fun invoke() {
        when (type) {
            // With an empty list the query, selection and flag states are reset. Otherwise
            // argument is stored in callbackOrRepo.
            0 -> {
                if ((stateMain.value as List<*>).isEmpty()) {
                    (stateAux as MutableState<Any?>).value = ""
                    (callbackOrScope as MutableState<Any?>).value = null
                    (callbackOrState as MutableState<Any?>).value = true
                } else (callbackOrRepo as MutableState<Any?>).value = argument
            }
            // Back handling: each call undoes one level, from detail pages to their previous step,
            // then the search, then leaving the screen.
            1 -> {
                // The two detail checks must come before the generic non-Main check, or group
                // details would jump straight to Main instead of back to CreateGroupPick.
                if (stateMain.value as ChatTab == ChatTab.CreateGroupDetails) {
                    stateMain.value = ChatTab.CreateGroupPick
                } else if (stateMain.value as ChatTab == ChatTab.CreateChannelDetails) {
                    stateMain.value = ChatTab.Main
                } else if (stateMain.value as ChatTab != ChatTab.Main) {
                    stateMain.value = ChatTab.Main
                } else {
                    // Only on Main: an open search is closed and its query and both result lists
                    // cleared. With no search open, argument runs as the outer back action.
                    val searchState = stateAux as MutableState<Any?>
                    if (searchState.value as Boolean) {
                        searchState.value = false
                        (callbackOrScope as MutableState<Any?>).value = ""
                        (callbackOrState as MutableState<Any?>).value = emptyList<Any?>()
                        (callbackOrRepo as MutableState<Any?>).value = emptyList<Any?>()
                    } else {
                        (argument as () -> Unit)()
                    }
                }
            }

            2 -> {
                // The guard and the write before launch mean a second tap while stateMain is true
                // launches nothing.
                if (stateMain.value as Boolean) return
                stateMain.value = true
                (argument as CoroutineScope).launch(
                    block = ToggleSoundJob(
                        stateAux as (String) -> Unit,
                        callbackOrScope as Context,
                        callbackOrState as ApiClient,
                        callbackOrRepo as String,
                        stateMain,
                        null,
                    ),
                )
            }

            3 -> {
                // A null payload exits before the busy flag is touched.
                val payload = stateMain.value as LoginQrPayload? ?: return
                val busy = stateAux as MutableState<Any?>
                // Busy is set before launch, so repeat calls return here until something writes
                // false back into it.
                if (busy.value as Boolean) return
                busy.value = true
                (argument as CoroutineScope).launch(
                    block = LoginQrJob(
                        callbackOrScope as Context,
                        callbackOrState as () -> Unit,
                        callbackOrRepo as ApiClient,
                        payload,
                        busy,
                        null,
                    ),
                )
            }

            // Both flags are set true with no prior check, then LoadAlbumList gets the repository,
            // the tray item and the callbackOrScope state.
            4 -> {
                stateMain.value = true
                (stateAux as MutableState<Any?>).value = true
                (argument as CoroutineScope).launch(
                    block = LoadAlbumList(
                        callbackOrState as ApiClient,
                        callbackOrRepo as StoryTrayItem,
                        callbackOrScope as MutableState<Any?>,
                        null,
                    ),
                )
            }

            5 -> {
                // The delegate turns this assignment into stateMain.value = true before
                // DeleteLabelJob starts.
                var s by stateMain
                s = true
                (argument as CoroutineScope).launch(
                    block = DeleteLabelJob(
                    stateAux as (String) -> Unit, callbackOrScope as Context, callbackOrState as ApiClient,
                    callbackOrRepo as BusinessChatLabel, stateMain, null
                ))
            }

            6 -> {
                // Same shape as branch 5, but the job is DeleteQuickReplyCoroutine and the item a
                // QuickReply.
                var s2 by stateMain
                s2 = true
                (argument as CoroutineScope).launch(
                    block = DeleteQuickReplyCoroutine(
                    stateAux as (String) -> Unit, callbackOrScope as Context, callbackOrState as ApiClient,
                    callbackOrRepo as QuickReply, stateMain, null
                ))
            }

            7 -> {
                // Reads the four toggles at click time, so the saved settings match what the
                // fields show.
                val greetingEnabledVal = stateMain.value as Boolean
                // The greeting is trimmed before saving, so " Hi " is stored as "Hi".
                val greetingVal = ((stateAux as MutableState<Any?>).value as String).trim()
                val autoRepliesVal = (callbackOrScope as MutableState<Any?>).value as Boolean
                val hoursVal = (callbackOrState as MutableState<Any?>).value as Boolean
                // Copy keeps every other field of the settings in callbackOrRepo. None of the four
                // states is written, and only the argument callback sees the result.
                val updatedSettings = (callbackOrRepo as BusinessSettings).copy(
                    greetingEnabled = greetingEnabledVal,
                    greetingText = greetingVal,
                    autoReplies = autoRepliesVal,
                    hoursEnabled = hoursVal)
                (argument as (BusinessSettings) -> Unit).invoke(updatedSettings)
            }

            8 -> {
                // Focus is changed only when stateMain is true, but the scroll below always runs.
                if (stateMain.value as Boolean) {
                    setComposerFocus(
                        argument as FocusRequester,
                        callbackOrScope as SoftwareKeyboardController?,
                        stateAux as MutableState<Boolean>,
                        stateMain as MutableState<Boolean>,
                        false,
                    )
                }
                (callbackOrState as CoroutineScope).launch(
                    block = ScrollToLastItem(callbackOrRepo as LazyListState, true, null))
            }

            9 -> {
                val selectedIds = ArrayList<MessageItem>()
                // Walks the message list rather than the selection, so copied text keeps list
                // order. With messages A "hi", B "x", C "yo" and selection {C, A}, the result is
                // "hi\nyo".
                for (text in argument as SnapshotStateList<MessageItem>) {
                    if ((stateMain.value as Set<*>).contains(text.id)) selectedIds.add(text)
                }
                val joinToString = selectedIds.joinToString("\n") { it.text }
                // With nothing selected or only blank texts, nothing is copied and the selection
                // stays.
                if (!joinToString.isBlank()) {
                    val context = callbackOrRepo as Context
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
                        as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("messages", joinToString))
                    Toast.makeText(context, "Скопировано", Toast.LENGTH_SHORT).show()
                    // Selection is cleared only after a successful copy.
                    clearSelectionStates(
                        stateMain,
                        stateAux as MutableState<Any?>,
                        callbackOrScope as MutableState<Any?>,
                        callbackOrState as MutableState<Any?>,
                    )
                }
            }

            10 -> {
                // stateMain goes false first, then the four states are cleared, and argument is
                // set true last.
                stateMain.value = false
                clearSelectionStates(
                    stateAux as MutableState<Any?>,
                    callbackOrScope as MutableState<Any?>,
                    callbackOrState as MutableState<Any?>,
                    callbackOrRepo as MutableState<Any?>,
                )
                (argument as MutableState<Any?>).value = true
            }

            11 -> {
                // The keyboard is dismissed before the list update.
                clearFocusAndHideKeyboard(
                    callbackOrScope as FocusManager,
                    callbackOrState as SoftwareKeyboardController?
                )
                updateMessageList(
                    callbackOrRepo as SnapshotStateList<MessageItem>,
                    stateMain,
                    stateAux as MutableState<Any?>,
                    argument as ArrayList<MessageItem>,
                )
            }

            12 -> {
                // Cleared before openChatLink runs, so it is null even if that call throws.
                stateMain.value = null
                openChatLink(
                    argument as Context,
                    stateAux as String,
                    callbackOrScope as (String) -> Unit,
                    callbackOrState as (String) -> Unit,
                    callbackOrRepo as (String) -> Unit,
                )
            }

            13 -> {
                // Unlike branch 2, stateMain is not set here before launch, so
                // SpoilerLoadingEffect, which receives it, controls that flag.
                if (stateMain.value as Boolean) return else (argument as CoroutineScope).launch(
                    block = SpoilerLoadingEffect(
                        callbackOrScope as StickerPack,
                        callbackOrState as () -> Unit,
                        stateMain,
                        callbackOrRepo as ApiClient,
                        stateAux as MutableState<Any?>,
                        null,
                    ))
            }

            else -> {
                // Fallback for any type outside 0 to 13.
                val player = argument as ExoPlayer
                // Order decides: a true stateMain pauses even when stateAux is true, and stateAux
                // resumes playback only when stateMain is false.
                if (stateMain.value as Boolean) {
                    player.playWhenReady = false
                } else if ((stateAux as MutableState<Any?>).value as Boolean) {
                    player.playWhenReady = true
                } else {
                    // In both cases below flagState is set true. The counter grows only when
                    // callbackOrScope is false.
                    val flagState = callbackOrState as MutableState<Any?>
                    if ((callbackOrScope as MutableState<Any?>).value as Boolean) {
                        flagState.value = true
                    } else {
                        flagState.value = true
                        val counter = callbackOrRepo as MutableState<Any?>
                        // Read as any Number and stored back as Int, for example 2 becomes 3.
                        counter.value = (counter.value as Number).toInt() + 1
                    }
                }
            }
        }
    }
}
