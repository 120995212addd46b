/*
 * Calls markStorySeen on the captured ApiClient for itemIndex, with false as its second argument,
 * once per invocation. It completes with UnitValue.INSTANCE whether or not that call throws. Any
 * Throwable is caught and the failure built from it is dropped, so the result does not tell
 * callers whether the call succeeded.
 */
package app.ui.stories;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class DismissPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ApiClient repository;
    public final int itemIndex;

    public DismissPageCoroutine(ApiClient repository, int itemIndex, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.itemIndex = itemIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        DismissPageCoroutine coroutine = new DismissPageCoroutine(this.repository, this.itemIndex, continuation);
        // create stores its first argument as scope; invokeSuspend casts it to CoroutineScope
        // outside the try block, so a value that is not a scope throws there instead of being
        // caught.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DismissPageCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        int i = this.itemIndex;
        try {
            repository.markStorySeen(i, false);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return UnitValue.INSTANCE;
    }
}
