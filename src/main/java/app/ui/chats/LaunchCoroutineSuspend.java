/*
 * Coroutine body whose own result is always Unit. It returns right after starting the child job
 * and does not wait for that job to finish.
 */
package app.ui.chats;

import app.api.ApiClient;

import androidx.compose.runtime.MutableState;

/**
 * Does no loading itself. It hands a new LoadChatFoldersJob to kotlinx.coroutines.BuildersKt.launch together with the captured
 * scope.
 */
public final class LaunchCoroutineSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The job is launched in this scope, captured when the lambda was built, and not in the scope
     * invoke receives.
     */
    public final kotlinx.coroutines.CoroutineScope scope;
    public final ApiClient repository;
    /**
     * Handed unchanged to each LoadChatFoldersJob; the constructor parameter for it is named
     * chatsLoading.
     */
    public final MutableState state;

    public LaunchCoroutineSuspend(kotlinx.coroutines.CoroutineScope scope, ApiClient repository,
            MutableState chatsLoading, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.repository = repository;
        this.state = chatsLoading;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object result, kotlin.coroutines.Continuation coroutineScope) {
        return new LaunchCoroutineSuspend(scope, repository, state, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LaunchCoroutineSuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        // The null continuation leaves the job unbound; launch builds a bound copy through create
        // when it starts it.
        LoadChatFoldersJob loadJob = new LoadChatFoldersJob(repository, state, null);
        // With an empty extra context and CoroutineStart.DEFAULT, the job inherits the context of
        // scope and is scheduled right away, not lazily.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loadJob);
        return kotlin.Unit.INSTANCE;
    }
}
