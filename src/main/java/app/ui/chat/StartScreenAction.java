/*
 * A no-argument action that sends the literal text "/start" to the captured chat by calling
 * sendChatMessage with the whole set of chat-screen state it captured: context, coroutine scope,
 * message list, list state, callbacks, repository, chat id, flags and many MutableState holders.
 * The action keeps no logic of its own; every read and write of screen state happens inside
 * sendChatMessage, which receives the same holder objects and so can change what the screen shows
 * by setting them. Each invoke makes one send call and returns kotlin.Unit.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;

/**
 * Invoking the same instance again repeats the send with the same holder objects, so any state the
 * holders carry at that moment is what sendChatMessage sees.
 */
public final class StartScreenAction implements kotlin.jvm.functions.Function0 {
    public final Context $context;
    public final CoroutineScope $scope;
    /**
     * Being a SnapshotStateList, changes made to it by the send call are observed by Compose
     * readers of the list.
     */
    public final SnapshotStateList $messages;
    public final kotlin.jvm.functions.Function3 $pasteStagePreviewItem;
    public final MutableState $replyTarget$delegate;
    public final MutableState $showSelectionActionsBar$delegate;
    public final kotlin.jvm.functions.Function1 $onMessageSent;
    public final kotlin.jvm.functions.Function1 $onSendError;
    public final MutableState $startCallIsCall$delegate;
    public final ApiClient $repository;
    public final String $chatId;
    public final kotlin.jvm.functions.Function0 $onSendStart;
    public final MutableState $actionError$delegate;
    public final MutableState $draftState$delegate;
    public final MutableState $selectedIds$delegate;
    public final MutableState $showMessageActionsSheet$delegate;
    public final MutableState $voiceRecorderRunning$delegate;
    public final MutableState $showLocationSheet$delegate;
    public final MutableState $showAttachGallerySheet$delegate;
    public final MutableState $showChatDetails$delegate;
    /**
     * The call duration uses a MutableIntState, an int-specialised holder, so it cannot be passed
     * where a MutableState is expected.
     */
    public final MutableIntState $callDurationSeconds$delegate;
    public final MutableState $showReadByDialog$delegate;
    public final LazyListState $listState;
    public final kotlin.jvm.functions.Function1 $onScroll;
    /**
     * These three booleans are copied at construction and do not follow later changes on the
     * screen, unlike the MutableState holders.
     */
    public final boolean $canSend;
    public final boolean $isGroupChat;
    public final boolean $isChannel;
    public final MutableState $replySourceChat$delegate;

    /**
     * Takes 28 arguments matched to fields by position; many share the MutableState or Function1
     * type, so a swapped pair compiles and routes state into the wrong slot.
     */
    public StartScreenAction(Context context, CoroutineScope coroutineScope, SnapshotStateList snapshotStateList, kotlin.jvm.functions.Function3 function3, MutableState mutableState, MutableState mutableState2, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function1 callback2, MutableState mutableState3, ApiClient apiClient, String str, kotlin.jvm.functions.Function0 function0, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableIntState mutableIntState, MutableState mutableState12, LazyListState lazyListState, kotlin.jvm.functions.Function1 callback3, boolean z, boolean z2, boolean z3, MutableState mutableState13) {
        this.$context = context;
        this.$scope = coroutineScope;
        this.$messages = snapshotStateList;
        this.$pasteStagePreviewItem = function3;
        this.$replyTarget$delegate = mutableState;
        this.$showSelectionActionsBar$delegate = mutableState2;
        this.$onMessageSent = callback;
        this.$onSendError = callback2;
        this.$startCallIsCall$delegate = mutableState3;
        this.$repository = apiClient;
        this.$chatId = str;
        this.$onSendStart = function0;
        this.$actionError$delegate = mutableState4;
        this.$draftState$delegate = mutableState5;
        this.$selectedIds$delegate = mutableState6;
        this.$showMessageActionsSheet$delegate = mutableState7;
        this.$voiceRecorderRunning$delegate = mutableState8;
        this.$showLocationSheet$delegate = mutableState9;
        this.$showAttachGallerySheet$delegate = mutableState10;
        this.$showChatDetails$delegate = mutableState11;
        this.$callDurationSeconds$delegate = mutableIntState;
        this.$showReadByDialog$delegate = mutableState12;
        this.$listState = lazyListState;
        this.$onScroll = callback3;
        this.$canSend = z;
        this.$isGroupChat = z2;
        this.$isChannel = z3;
        this.$replySourceChat$delegate = mutableState13;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Reading these three fields into locals first only reorders reads; the values passed are
        // the same fields.
        SnapshotStateList snapshotStateList = this.$messages;
        MutableState mutableState = this.$actionError$delegate;
        MutableState mutableState2 = this.$draftState$delegate;
        // Argument order must match sendChatMessage exactly because neighbouring holders share
        // types; after the captured values come "/start" as the text to send and two nulls for the
        // last two parameters.
        IconButtonComposable.sendChatMessage(this.$context, this.$scope, snapshotStateList, this.$pasteStagePreviewItem, this.$replyTarget$delegate, this.$showSelectionActionsBar$delegate, this.$onMessageSent, this.$onSendError, this.$startCallIsCall$delegate, this.$repository, this.$chatId, this.$onSendStart, mutableState, mutableState2, this.$selectedIds$delegate, this.$showMessageActionsSheet$delegate, this.$voiceRecorderRunning$delegate, this.$showLocationSheet$delegate, this.$showAttachGallerySheet$delegate, this.$showChatDetails$delegate, this.$callDurationSeconds$delegate, this.$showReadByDialog$delegate, this.$listState, this.$onScroll, this.$canSend, this.$isGroupChat, this.$isChannel, this.$replySourceChat$delegate, "/start", null, null);
        return Unit.INSTANCE;
    }
}
