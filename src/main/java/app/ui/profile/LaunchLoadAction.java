/*
 * A press handler that starts one background task per accepted press, picking the profile or group
 * form of the task by variant. Each branch checks the shared busy state, sets it to TRUE, then
 * launches a coroutine in the captured scope. That coroutine gets the callback, context,
 * ApiClient, token, second state and the busy state itself. While the busy check reports busy,
 * presses do nothing.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class LaunchLoadAction implements kotlin.jvm.functions.Function0 {
    // 0 launches the profile screen task, anything else the group info screen task
    public final int variant;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState stateA;
    public final kotlin.jvm.functions.Function0 onLoaded;
    public final Context context;
    public final ApiClient accountRepository;
    public final String token;
    public final MutableState stateB;

    public LaunchLoadAction(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, kotlin.jvm.functions.Function0 actionCallback, Context context, ApiClient repository, String token, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.stateA = mutableState;
        this.onLoaded = actionCallback;
        this.context = context;
        this.accountRepository = repository;
        this.token = token;
        this.stateB = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState mutableState = this.stateA;
                // The flag is written here, before launch rather than inside the task, so it is
                // already set when invoke returns.
                if (!ProfileScreenKt.isBusy(mutableState)) {
                    mutableState.setValue(Boolean.TRUE);
                    ClearHistoryLambda task = new ClearHistoryLambda(this.onLoaded, this.context, this.accountRepository, this.token, this.stateB, mutableState, null);
                    // Launched with the empty context and default start, so the task runs on the
                    // scope's own context and is scheduled at once.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                MutableState mutableState = this.stateA;
                // Same steps as case 0, but the busy check and the task class come from the group
                // info screen code.
                if (!GroupInfoScreenKt.isBusy(mutableState)) {
                    mutableState.setValue(Boolean.TRUE);
                    GroupClearHistoryLambda task = new GroupClearHistoryLambda(this.onLoaded, this.context, this.accountRepository, this.token, this.stateB, mutableState, null);
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
