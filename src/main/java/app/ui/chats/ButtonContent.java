/*
 * Packs what a button needs into a no-argument action. On invoke it either restarts a search or
 * starts a LeaveOrTransferOwnerJob coroutine. Kinds 0 and 1 clear sendingState, load
 * StoryStateHolder.entries into stateHolder, and then hand every stored value to
 * ChatsScreenKt.launchSearch. The default kind uses sendingState as a Boolean busy flag, so only
 * one job is launched while it stays true.
 */
package app.ui.chats;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.api.ApiClient;
import app.api.GroupMember;
import app.ui.profile.GroupEditScreenKt;
import app.ui.profile.LeaveOrTransferOwnerJob;
import app.ui.stories.StoryStateHolder;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.Set;

public final class ButtonContent implements Function0 {
    /**
     * payload, extra, target and tag are typed Object because their content depends on the
     * constructor. The search constructor stores two Lists, a Set and a String in them. The kind-2
     * constructor stores a Context, two Function0 callbacks and a GroupMember.
     */
    public final Object payload;
    public final Object extra;
    public final Object target;
    public final Object tag;
    public final MutableState stateHolder;
    /**
     * Kinds 0 and 1 set this to null. The default kind reads it as a Boolean, so it must hold one
     * whenever that branch runs.
     */
    public final MutableState sendingState;
    public final MutableState resultState;
    public final String query;
    // Selects which call site this shared lambda body stands for.
    public final int kind;
    public final int mode;
    public final ApiClient api;
    public final CoroutineScope scope;

    /**
     * Always builds kind 2, which invoke routes to its default branch. mode and query are passed
     * on to the job unchanged.
     */
    public ButtonContent(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Context context, Function0 actionCallback, GroupMember groupMember, Function0 actionCallback2, ApiClient apiClient, int i, String str, MutableState mutableState3) {
        this.kind = 2;
        this.scope = coroutineScope;
        this.sendingState = mutableState;
        this.stateHolder = mutableState2;
        this.payload = context;
        this.extra = actionCallback;
        this.target = groupMember;
        this.tag = actionCallback2;
        this.api = apiClient;
        this.mode = i;
        this.query = str;
        this.resultState = mutableState3;
    }

    /**
     * kind comes from i2. invoke treats 0 and 1 as search; the default branch expects the objects
     * stored by the other constructor.
     */
    public ButtonContent(MutableState mutableState, MutableState mutableState2, CoroutineScope coroutineScope, List list, List list2, Set set, int i, String str, String str2, ApiClient apiClient, MutableState mutableState3, int i2) {
        this.kind = i2;
        this.sendingState = mutableState;
        this.stateHolder = mutableState2;
        this.scope = coroutineScope;
        this.payload = list;
        this.extra = list2;
        this.target = set;
        this.tag = str2;
        this.api = apiClient;
        this.mode = i;
        this.query = str;
        this.resultState = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The order matters: sendingState is cleared and stateHolder is reset to the
                // current StoryStateHolder.entries before launchSearch receives that same
                // stateHolder.
                this.sendingState.setValue(null);
                MutableState entriesState = this.stateHolder;
                int activeId = StoryStateHolder.activeId;
                entriesState.setValue(StoryStateHolder.entries);
                CoroutineScope coroutineScope = this.scope;
                List items = (List) this.payload;
                List extraItems = (List) this.extra;
                Set set = (Set) this.target;
                int launchMode = this.mode;
                String queryText = this.query;
                String tagValue = (String) this.tag;
                ApiClient apiClient = this.api;
                // launchSearch gets the mode, scope, both states, query, tag, the two lists, the
                // set and the client. This branch returns without waiting for it.
                ChatsScreenKt.launchSearch(launchMode, coroutineScope, this.resultState, entriesState, queryText, tagValue, items, extraItems, set, apiClient);
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 runs exactly the same steps as kind 0.
                this.sendingState.setValue(null);
                MutableState entriesState = this.stateHolder;
                int activeId = StoryStateHolder.activeId;
                entriesState.setValue(StoryStateHolder.entries);
                CoroutineScope coroutineScope = this.scope;
                List items = (List) this.payload;
                List extraItems = (List) this.extra;
                Set set = (Set) this.target;
                int launchMode = this.mode;
                String queryText = this.query;
                String tagValue = (String) this.tag;
                ApiClient apiClient = this.api;
                ChatsScreenKt.launchSearch(launchMode, coroutineScope, this.resultState, entriesState, queryText, tagValue, items, extraItems, set, apiClient);
                return Unit.INSTANCE;
            }
            default: {
                int defaultFlagsValue = GroupEditScreenKt.defaultFlags;
                MutableState sending = this.sendingState;
                // Busy guard: while sendingState holds true, a repeated click returns Unit and
                // launches nothing. The unboxing throws if the state holds null.
                if (!((Boolean) sending.getValue()).booleanValue()) {
                    sending.setValue(Boolean.TRUE);
                    MutableState flagState = this.stateHolder;
                    // stateHolder's Boolean is read once here and passed by value. The job also
                    // receives the state objects resultState, stateHolder and sendingState
                    // themselves.
                    boolean booleanValue = ((Boolean) flagState.getValue()).booleanValue();
                    MutableState resultHolder = this.resultState;
                    Context context = (Context) this.payload;
                    Function0 onDone = (Function0) this.extra;
                    GroupMember member = (GroupMember) this.target;
                    Function0 onError = (Function0) this.tag;
                    ApiClient apiClient = this.api;
                    int launchMode = this.mode;
                    String queryText = this.query;
                    LeaveOrTransferOwnerJob job = new LeaveOrTransferOwnerJob(booleanValue, context, onDone, member, onError, apiClient, launchMode, queryText, resultHolder, flagState, sending, null);
                    // The job starts in the stored scope with the default start mode. invoke
                    // returns at once, leaving sendingState true for the job to see.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
