/*
 * A press handler that starts one of three background jobs, chosen by variant. Variant 0 clears
 * profile history by id, variant 1 clears group history by id, and any other value blocks a user.
 * The seven-argument constructor always sets variant to 2, selecting the block path; the
 * eight-argument one takes variant from the caller. Every path checks a shared busy state first
 * and sets it to TRUE before launching, and the launched task receives that same state object.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class RetryLoadAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    /**
     * The id passed to every task. On the block path, a value of zero or below makes invoke do
     * nothing.
     */
    public final int sessionId;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState busyState;
    public final MutableState stateA;
    public final Context context;
    public final kotlin.jvm.functions.Function0 callback;
    public final ApiClient accountRepository;

    public RetryLoadAction(int groupId, kotlin.jvm.functions.Function0 actionCallback, kotlinx.coroutines.CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, ApiClient inApi) {
        // Fixed at 2, so instances built by this constructor only reach the default branch.
        this.variant = 2;
        this.sessionId = groupId;
        this.scope = coroutineScope;
        this.busyState = mutableState;
        this.stateA = mutableState2;
        this.context = context;
        this.callback = actionCallback;
        this.accountRepository = inApi;
    }

    public RetryLoadAction(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, kotlin.jvm.functions.Function0 actionCallback, Context context, ApiClient inApi, int groupId, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.busyState = mutableState;
        this.callback = actionCallback;
        this.context = context;
        this.accountRepository = inApi;
        this.sessionId = groupId;
        this.stateA = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState mutableState = this.busyState;
                // Skipped entirely while ProfileScreenKt.isBusy reports the state busy. The flag
                // is set before launch, so it is in place as soon as invoke returns.
                if (!ProfileScreenKt.isBusy(mutableState)) {
                    mutableState.setValue(Boolean.TRUE);
                    ClearHistoryByIdLambda task = new ClearHistoryByIdLambda(this.callback, this.context, this.accountRepository, this.sessionId, this.stateA, mutableState, null);
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                MutableState mutableState = this.busyState;
                // Same as case 0, but with the group screen's busy check and task.
                if (!GroupInfoScreenKt.isBusy(mutableState)) {
                    mutableState.setValue(Boolean.TRUE);
                    GroupClearHistoryByIdLambda task = new GroupClearHistoryByIdLambda(this.callback, this.context, this.accountRepository, this.sessionId, this.stateA, mutableState, null);
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // For example, a sessionId of 0 or -1 returns Unit without touching either state.
                if (this.sessionId > 0) {
                    MutableState mutableState = this.busyState;
                    if (!BlockUserKt.isBusy(mutableState)) {
                        mutableState.setValue(Boolean.TRUE);
                        // stateA is set to FALSE before the block task is launched. Unlike the
                        // other two tasks, the block task does not receive stateA.
                        this.stateA.setValue(Boolean.FALSE);
                        BlockUserAction action = new BlockUserAction(this.context, this.callback, this.accountRepository, this.sessionId, mutableState, null);
                        // Launched in the captured scope with the empty context and default start.
                        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, action);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
