/*
 * Coroutine that decides whether a channel list load should start and, if so, starts it in the
 * background. A channel id of zero or below clears the loading flag and does nothing more. A
 * positive id sets the flag and launches a ListLoader in the captured scope, giving it the same
 * loading and list states, context and repository. The coroutine completes right after launching
 * and does not wait for the load.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class LoadingStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int channelId;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState loadingState;
    public final Context context;
    public final ApiClient repository;
    public final MutableState listState;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ApiClient repository = this.repository;
        MutableState listState = this.listState;
        // The constructor order differs from the field order: id, continuation, scope, context,
        // loading state, list state, repository. Swapping the two MutableState arguments would mix
        // up the loading flag and the list.
        return new LoadingStateCoroutine(this.channelId, continuation, this.scope, this.context, this.loadingState, listState, repository);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadingStateCoroutine coroutine = (LoadingStateCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(current);
        int i = channelId;
        MutableState mutableState = loadingState;
        // Example: a channelId of 0 or -3 sets the flag to false and launches nothing; a channelId
        // of 42 sets it to true and launches the loader.
        if (i <= 0) {
            IconButtonComposable.setBooleanState(mutableState, false);
        } else {
            // The flag is set before launch, so it is already true when the loader's job begins.
            IconButtonComposable.setBooleanState(mutableState, true);
            ApiClient repository = this.repository;
            MutableState listState = this.listState;
            Context context = this.context;
            ListLoader listLoader = new ListLoader(i, null, context, listState, mutableState, repository);
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, listLoader);
        }
        return kotlin.Unit.INSTANCE;
    }

    public LoadingStateCoroutine(int i, kotlin.coroutines.Continuation continuation, kotlinx.coroutines.CoroutineScope scope, Context context, MutableState mutableState, MutableState mutableState2, ApiClient repository) {
        super(2, continuation);
        this.channelId = i;
        this.scope = scope;
        this.loadingState = mutableState;
        this.context = context;
        this.repository = repository;
        this.listState = mutableState2;
    }
}
