/*
 * Bundles the scope, services and Compose states that a single click needs, and runs one of seven
 * actions chosen by the kind each constructor fixes. Kinds 0 to 4 check or guard on state where
 * needed, then launch a coroutine object in the stored CoroutineScope and return at once. Kind 5
 * calls ChatComposables.handleRecorderClick synchronously. Kind 6 empties two text states and
 * calls StickerUiKt.launchPackLoad. The nine fields are reused with different types across kinds,
 * so each branch casts them back to what its own constructor stored.
 */
package app.ui.chats;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


import app.api.ApiClient;
import app.api.ArchiveStory;
import app.api.ChatFolder;
import app.chat.CacheEntries;
import app.chat.PinnedChatMessage;
import app.chat.VoiceRecorder;
import app.ui.chat.ChatComposables;
import app.ui.chat.SearchSubmitEffect;
import app.ui.chat.StickerUiKt;
import app.ui.profile.AttachmentsRefresher;
import app.ui.profile.DeleteArchivedPostAction;
import app.ui.profile.MyProfileTabScreenKt;
import app.ui.settings.ClearCacheCoroutine;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ClickHandler implements Function0 {
    /**
     * Only primaryState and secondaryState are typed MutableState. The other seven are Object, and
     * which value sits in which of them depends on the constructor.
     */
    public final MutableState primaryState;
    public final MutableState secondaryState;
    /**
     * owner holds the CoroutineScope for every kind except 5, where it holds the VoiceRecorder.
     */
    public final Object owner;
    public final Object tertiaryState;
    public final Object extra;
    public final Object handler;
    public final Object moreState;
    public final Object other;
    public final Object last;
    // Selects which click action this instance performs; each constructor sets its own value.
    public final int kind;

    /**
     * Kind 2: other holds the ArchiveStory, last a MutableIntState, extra the Context and handler
     * the ApiClient. primaryState is the busy flag.
     */
    public ClickHandler(CoroutineScope coroutineScope, Context context, MutableIntState mutableIntState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, ApiClient apiClient, ArchiveStory archiveStory) {
        this.kind = 2;
        this.owner = coroutineScope;
        this.primaryState = mutableState;
        this.extra = context;
        this.handler = apiClient;
        this.other = archiveStory;
        this.secondaryState = mutableState2;
        this.last = mutableIntState;
        this.tertiaryState = mutableState3;
        this.moreState = mutableState4;
    }

    /**
     * Kind 1: other holds the Function1 result callback and last the Function0. tertiaryState
     * receives the validation message and is also passed to the refresher.
     */
    public ClickHandler(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, ApiClient apiClient, Function1 valueCallback, Function0 actionCallback, Context context, MutableState mutableState4) {
        this.kind = 1;
        this.owner = coroutineScope;
        this.primaryState = mutableState;
        this.secondaryState = mutableState2;
        this.tertiaryState = mutableState3;
        this.handler = apiClient;
        this.other = valueCallback;
        this.last = actionCallback;
        this.extra = context;
        this.moreState = mutableState4;
    }

    /**
     * Kind 0: primaryState is the busy flag and secondaryState the text. tertiaryState holds the
     * folder state whose ChatFolder id goes with the request.
     */
    public ClickHandler(MutableState mutableState, MutableState mutableState2, CoroutineScope coroutineScope, MutableState mutableState3, Context context, ApiClient apiClient, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.kind = 0;
        this.primaryState = mutableState;
        this.secondaryState = mutableState2;
        this.owner = coroutineScope;
        this.tertiaryState = mutableState3;
        this.extra = context;
        this.handler = apiClient;
        this.moreState = mutableState4;
        this.other = mutableState5;
        this.last = mutableState6;
    }

    /**
     * Kind 6: handler is the ApiClient, and extra is a MutableState rather than a Context.
     */
    public ClickHandler(MutableState mutableState, MutableState mutableState2, CoroutineScope coroutineScope, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, ApiClient apiClient, MutableState mutableState7) {
        this.kind = 6;
        this.primaryState = mutableState;
        this.secondaryState = mutableState2;
        this.owner = coroutineScope;
        this.tertiaryState = mutableState3;
        this.moreState = mutableState4;
        this.other = mutableState5;
        this.last = mutableState6;
        this.handler = apiClient;
        this.extra = mutableState7;
    }

    /**
     * Kind 4: tertiaryState holds the PinnedChatMessage, moreState the SnapshotStateList, last the
     * FocusManager and handler the keyboard controller.
     */
    public ClickHandler(PinnedChatMessage pinnedMessage, CoroutineScope coroutineScope, SnapshotStateList snapshotStateList, Context context, LazyListState lazyListState, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState, MutableState mutableState2) {
        this.kind = 4;
        this.tertiaryState = pinnedMessage;
        this.owner = coroutineScope;
        this.moreState = snapshotStateList;
        this.extra = context;
        this.other = lazyListState;
        this.last = focusManager;
        this.handler = softwareKeyboardController;
        this.primaryState = mutableState;
        this.secondaryState = mutableState2;
    }

    /**
     * Kind 3: other holds the CacheEntries, last a Function1 and handler a Function0.
     */
    public ClickHandler(CacheEntries cacheEntries, MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, Context context, Function1 valueCallback, MutableState mutableState3, Function0 actionCallback, MutableState mutableState4) {
        this.kind = 3;
        this.other = cacheEntries;
        this.primaryState = mutableState;
        this.owner = coroutineScope;
        this.secondaryState = mutableState2;
        this.extra = context;
        this.last = valueCallback;
        this.tertiaryState = mutableState3;
        this.handler = actionCallback;
        this.moreState = mutableState4;
    }

    /**
     * Kind 5 stores no scope and no ApiClient. owner is the VoiceRecorder and extra the
     * MutableFloatState.
     */
    public ClickHandler(VoiceRecorder voiceRecorder, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableFloatState mutableFloatState, MutableState mutableState6, MutableState mutableState7) {
        this.kind = 5;
        this.owner = voiceRecorder;
        this.primaryState = mutableState;
        this.secondaryState = mutableState2;
        this.tertiaryState = mutableState3;
        this.moreState = mutableState4;
        this.other = mutableState5;
        this.extra = mutableFloatState;
        this.last = mutableState6;
        this.handler = mutableState7;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MutableState state = this.primaryState;
                // Kind 0 does nothing while ChatsScreenKt.isFlagSet reports the flag, while the
                // trimmed text is empty, or while primaryState already holds true. Otherwise it
                // marks busy and launches.
                if (!ChatsScreenKt.isFlagSet(state)) {
                    MutableState state2 = this.secondaryState;
                    // Text made only of spaces trims to length 0 and stops here. Otherwise the
                    // trimmed copy s is what LoadImageAction receives; for example, "  team " is
                    // sent as "team".
                    if (StringsKt.trim((String) state2.getValue()).toString().length() > 0) {
                        String s = StringsKt.trim((String) state2.getValue()).toString();
                        if (s.length() != 0) {
                            if (!((Boolean) state.getValue()).booleanValue()) {
                                // The flag is set before the launch, so a second click while it
                                // stays true is stopped by the checks above. LoadImageAction
                                // receives this same state object.
                                state.setValue(Boolean.TRUE);
                                MutableState folderState = (MutableState) this.tertiaryState;
                                ChatFolder value = (ChatFolder) folderState.getValue();
                                // With no folder selected, the id handed to LoadImageAction is
                                // null.
                                Integer integer = value != null ? value.id : null;
                                MutableState state3 = (MutableState) this.other;
                                MutableState state4 = (MutableState) this.last;
                                Context context = (Context) this.extra;
                                ApiClient apiClient = (ApiClient) this.handler;
                                MutableState state5 = (MutableState) this.moreState;
                                LoadImageAction action = new LoadImageAction(integer, context, apiClient, s, state5, state3, state4, folderState, state2, state, null);
                                BuildersKt.launch((CoroutineScope) this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Only the first field is trimmed. The trimmed text is passed by value, while the
                // second field is passed as its state object.
                String text = StringsKt.trim((String) this.primaryState.getValue()).toString();
                // If either field fails the kotlin.text.StringsKt.isBlank check, only the error message is set and
                // nothing is launched.
                if (StringsKt.isBlank(text) || StringsKt.isBlank((String) this.secondaryState.getValue())) {
                    ((MutableState) this.tertiaryState).setValue("Заполните все поля");
                } else {
                    // tertiaryState is both the target of the validation message above and the
                    // error state handed to the refresher.
                    Context context = (Context) this.extra;
                    MutableState state = (MutableState) this.moreState;
                    ApiClient apiClient = (ApiClient) this.handler;
                    Function1 onResult = (Function1) this.other;
                    Function0 onDone = (Function0) this.last;
                    MutableState errorState = (MutableState) this.tertiaryState;
                    AttachmentsRefresher refresher = new AttachmentsRefresher(apiClient, text, this.secondaryState, onResult, onDone, context, state, errorState, null);
                    BuildersKt.launch((CoroutineScope) this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, refresher);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                MutableState state = this.primaryState;
                // MyProfileTabScreenKt.readOpen on primaryState is the busy guard. A click while
                // it reports true does nothing; otherwise the state is set true and handed to
                // DeleteArchivedPostAction.
                if (!MyProfileTabScreenKt.readOpen(state)) {
                    state.setValue(Boolean.TRUE);
                    ArchiveStory story = (ArchiveStory) this.other;
                    MutableIntState backState = (MutableIntState) this.last;
                    MutableState res = (MutableState) this.tertiaryState;
                    MutableState seen = (MutableState) this.moreState;
                    Context context = (Context) this.extra;
                    ApiClient apiClient = (ApiClient) this.handler;
                    MutableState likes = this.secondaryState;
                    DeleteArchivedPostAction action = new DeleteArchivedPostAction(context, apiClient, story, state, likes, backState, res, seen, null);
                    BuildersKt.launch((CoroutineScope) this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // primaryState is cleared on every kind-3 click, even when the launch below is
                // skipped.
                this.primaryState.setValue(null);
                MutableState stateToUpdate = this.secondaryState;
                // The launch runs only while secondaryState is null, and it fills that state with
                // the CacheEntries first. A second click before the state is cleared again
                // therefore only nulls primaryState.
                if (stateToUpdate.getValue() == null) {
                    stateToUpdate.setValue((CacheEntries) this.other);
                    MutableState ownerState = (MutableState) this.tertiaryState;
                    Function0 onDismiss = (Function0) this.handler;
                    MutableState cacheState = (MutableState) this.moreState;

                    Context context = (Context) this.extra;
                    Function1 onError = (Function1) this.last;
                    // ClearCacheCoroutine receives the scope as an argument as well as being
                    // launched in it.
                    ClearCacheCoroutine coroutine = new ClearCacheCoroutine(
                            context,
                            onError,
                            (CacheEntries) this.other,
                            stateToUpdate,
                            (CoroutineScope) this.owner,
                            ownerState,
                            onDismiss,
                            cacheState,
                            null
                    );

                    BuildersKt.launch((CoroutineScope) this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Kind 4 has no guard: each click launches a new SearchSubmitEffect for the pinned
                // message id, with the list, scroll state, focus manager and keyboard controller.
                PinnedChatMessage pinned = (PinnedChatMessage) this.tertiaryState;
                SnapshotStateList pinned_list = (SnapshotStateList) this.moreState;
                String id = pinned.id;
                Context context = (Context) this.extra;
                LazyListState lazyState = (LazyListState) this.other;
                FocusManager focus = (FocusManager) this.last;
                SoftwareKeyboardController keyboard = (SoftwareKeyboardController) this.handler;
                MutableState state = this.primaryState;
                MutableState state2 = this.secondaryState;
                SearchSubmitEffect effect = new SearchSubmitEffect(id, pinned_list, context, lazyState, focus, keyboard, state, state2, null);
                BuildersKt.launch((CoroutineScope) this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, effect);
                return Unit.INSTANCE;
            }
            case 5:
                // Runs synchronously on the click. The nine stored values are passed back in the
                // order the kind-5 constructor took them.
                ChatComposables.handleRecorderClick((VoiceRecorder) this.owner, this.primaryState, this.secondaryState, (MutableState) this.tertiaryState, (MutableState) this.moreState, (MutableState) this.other, (MutableFloatState) this.extra, (MutableState) this.last, (MutableState) this.handler);
                return Unit.INSTANCE;
            default: {
                // Kind 6, like any kind not matched above, empties both text states first.
                // launchPackLoad then gets true and an empty string as its last two arguments.
                this.primaryState.setValue("");
                this.secondaryState.setValue("");
                ApiClient apiClient = (ApiClient) this.handler;
                MutableState extraState = (MutableState) this.extra;
                StickerUiKt.launchPackLoad((CoroutineScope) this.owner, (MutableState) this.tertiaryState, (MutableState) this.moreState, (MutableState) this.other, (MutableState) this.last, apiClient, extraState, true, "");
                return Unit.INSTANCE;
            }
        }
    }
}
