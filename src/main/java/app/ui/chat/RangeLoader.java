/*
 * Coroutine body that casts a poll vote. It calls votePoll with the stored poll id and option
 * index and returns the result. create copies the three values into a new instance for each
 * continuation, and invoke runs that instance at once.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RangeLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int pollId;
    public final int optionIndex;
    public final ApiClient api;

    public RangeLoader(ApiClient apiClient, int i, int i2, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.pollId = i;
        this.optionIndex = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ApiClient apiClient = this.api;
        int i = this.pollId;
        int i2 = this.optionIndex;
        return new RangeLoader(apiClient, i, i2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RangeLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ApiClient apiClient = this.api;
        int i = this.pollId;
        int i2 = this.optionIndex;
        // optionIndex is passed exactly as stored; nothing here checks its range before the call.
        return apiClient.votePoll(i, i2);
    }
}
