/*
 * Loads highlights for the user of one StoryTrayItem through ApiClient.getHighlights and returns
 * them as a plain value. The call runs once per invoke, on a fresh instance made by create, with
 * no suspension point. Any Throwable raised in the try block, including one from getUserId, is
 * caught.
 */
package app.ui.stories;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

import java.util.List;

public final class LookupRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ApiClient repository;
    public final StoryTrayItem request;

    public LookupRequestCoroutine(ApiClient repository, StoryTrayItem storyTrayItem, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.request = storyTrayItem;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LookupRequestCoroutine coroutine = new LookupRequestCoroutine(this.repository, this.request, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LookupRequestCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        StoryTrayItem storyTrayItem = this.request;
        try {
            // getUserId is read inside the try, so a null request throws a NullPointerException
            // that is caught like any request error and ends in the fallback list.
            Object highlights = ApiClient.getHighlights(repository, storyTrayItem.getUserId());
            outcome = highlights;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        int listenerId = ListStore.listenerId;
        List mentionList = ListStore.mentionList;
        // Unlike the other repository coroutines, a success value is returned unwrapped and a
        // failure is replaced by ListStore.mentionList, so callers never receive a kotlin.Result.Failure.
        if (outcome instanceof Result.Failure) {
            // The fallback is the ListStore.mentionList reference itself, so a caller that changes
            // the returned list changes that shared list.
            outcome = mentionList;
        }
        return outcome;
    }
}
