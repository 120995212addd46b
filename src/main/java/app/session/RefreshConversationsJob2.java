/*
 * Applies one contact alias to the UI state and then brings the conversation list and the thread
 * cache in line with it. A compare-and-set loop on the view model's state flow keeps the
 * conversation list when the alias is blank, or otherwise renames each preview that belongs to the
 * alias's user. In both cases it copies the snapshot's aliases, aliasedIds and aliasDetails into
 * the state. Afterwards, a blank alias triggers a conversation refresh, while a named one persists
 * the list snapshot and renames the matching cached thread.
 */
package app.session;

import app.chat.CachedThread;
import app.chat.ChatPreview;
import app.chat.ContactAlias;
import app.chat.ContactAliasSnapshot;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

public final class RefreshConversationsJob2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ContactAliasSnapshot conversationState;
    public final ContactAlias threadState;
    public final AppViewModel viewModel;

    public RefreshConversationsJob2(AppViewModel appViewModel, ContactAlias contactAlias, ContactAliasSnapshot contactAliasSnapshot, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.threadState = contactAlias;
        this.conversationState = contactAliasSnapshot;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        AppViewModel appViewModel = this.viewModel;
        return new RefreshConversationsJob2(appViewModel, this.threadState, this.conversationState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshConversationsJob2) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ContactAlias aliasState;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AppViewModel appViewModel = this.viewModel;
        kotlinx.coroutines.flow.MutableStateFlow stateFlow = appViewModel._uiState;
        kotlinx.coroutines.flow.MutableStateFlow flow;
        Object current;
        AppUiState state;
        List conversations;
        Set aliasedIds;
        Map aliasDetails;
        int userId;
        Map aliases;
        // Retry until the new state wins the compare-and-set.
        do {
            flow = (kotlinx.coroutines.flow.MutableStateFlow) stateFlow;
            current = flow.getValue();
            state = (AppUiState) current;
            aliasState = this.threadState;
            // isBlank decides the whole path. A blank alias leaves the previews untouched here and
            // is followed by refreshConversations(true) after the loop.
            boolean blank = aliasState.isBlank();
            userId = aliasState.userId;
            if (blank) {
                conversations = state.conversations;
            } else {
                String displayName = aliasState.getDisplayName();
                Iterable previews = state.conversations;
                // The new list is sized from the old one when that is a collection, and falls back
                // to a capacity of 10 otherwise.
                ArrayList renamed = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(previews, 10));
                for (ChatPreview preview : (Iterable<ChatPreview>) previews) {
                    Integer previewUserId = android.support.v4.media.session.b_2.w(preview.id);
                    // A preview is renamed only when b_2.w returns a non-null value equal to the
                    // alias's userId. Previews for which it returns null are kept as they are.
                    if (previewUserId != null && previewUserId.intValue() == userId) {
                        preview = ChatPreview.copy(preview, null, displayName, null, 0, false, false, false, false,
                                false, null, 0, null, false, false, false, false, null, 0, false, -3);
                    }
                    renamed.add(preview);
                }
                conversations = renamed;
            }
            ContactAliasSnapshot contactAliasSnapshot = this.conversationState;
            aliasedIds = contactAliasSnapshot.aliasedIds;
            aliasDetails = contactAliasSnapshot.aliasDetails;
            aliases = contactAliasSnapshot.aliases;
        } while (!flow.compareAndSet(current,
                AppUiState.copy(state, null, null, null, null, false, false, null, conversations, false, null, false,
                        null, null, aliases, aliasedIds, aliasDetails, 16127)));
        // The follow-up work runs only after the compare-and-set has succeeded, so it runs once,
        // against the state that was published.
        if (aliasState.isBlank()) {
            appViewModel.refreshConversations(true);
        } else {
            appViewModel.persistConversationsSnapshot();
            String threadKey = "u_" + userId;
            String displayName = aliasState.getDisplayName();
            CachedThread cachedThread = (CachedThread) appViewModel.threadCache.get(threadKey);
            // The thread key uses the same "u_" prefix as the chat ids; for example, userId 7
            // gives "u_7". The cached thread is renamed only if it exists and the display name has
            // text, and only then is schedulePersistThread asked to save it.
            if (cachedThread != null && !kotlin.text.StringsKt.isBlank(displayName)) {
                appViewModel.threadCache.put(threadKey, CachedThread.copy(cachedThread, null, displayName, null, 0, null, false, null, 0L, 253));
                appViewModel.schedulePersistThread(threadKey);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
