/*
 * Coroutine body that submits a poll vote for one message and option through the API client and
 * returns the client's result. Each start goes through create, which builds a new instance
 * carrying the same client, message id and option index.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class DelegateLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;
    public final int messageId;
    public final int optionIndex;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ApiClient api = this.api;
        int i = messageId;
        return new DelegateLoadCoroutine(api, i, optionIndex, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelegateLoadCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(current);
        // Both values are forwarded unchanged, with no range check in this class.
        return this.api.votePoll(this.messageId, this.optionIndex);
    }

    /**
     * The third argument, an int, becomes optionIndex.
     */
    public DelegateLoadCoroutine(ApiClient api, int messageId, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.api = api;
        this.messageId = messageId;
        this.optionIndex = i;
    }
}
