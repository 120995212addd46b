/*
 * Calls ApiClient.shareStory with the captured repository, pageIndex and items and returns its int
 * result, boxed as an Integer and then passed through ResultBoxKt.boxResult. Each invoke creates a
 * fresh instance through create and runs invokeSuspend once with UnitValue.INSTANCE. The body has
 * no suspension point, so the wrapped outcome is the coroutine's direct result.
 */
package app.ui.stories;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class LoadPageItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ApiClient repository;
    public final int pageIndex;
    /**
     * items is the same List object given to the constructor and to every copy made by create, and
     * it is passed to shareStory as is, so changes made to it before invoke are visible to the
     * call.
     */
    public final List items;

    public LoadPageItemsCoroutine(ApiClient repository, int pageIndex, List list, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.pageIndex = pageIndex;
        this.items = list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoadPageItemsCoroutine coroutine = new LoadPageItemsCoroutine(this.repository, this.pageIndex, this.items, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadPageItemsCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        int i = this.pageIndex;
        List list = this.items;
        // Any Throwable from shareStory is caught. The caller always receives a kotlin.Result holding
        // either the boxed count or a failure value, never a thrown exception.
        try {
            int shared = ApiClient.shareStory(repository, i, list);
            // For example, a call returning 3 leaves outcome as the Integer 3 before boxResult.
            outcome = new Integer(shared);
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        Object wrapped = ResultBoxKt.boxResult(outcome);
        return wrapped;
    }
}
