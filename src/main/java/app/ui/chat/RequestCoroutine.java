/*
 * Runs one GIF search with three stored strings against ApiClient.searchGifs. It runs either
 * directly through the no-argument invoke or as a coroutine body that completes on its first step.
 * Both paths return the same Pair of item list and string.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String first;
    public final String second;
    public final String third;

    public RequestCoroutine(ApiClient repository, String first, String second, String third, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds an instance with a null completion. create makes a new instance with a real
     * completion when it is started as a coroutine.
     */
    public RequestCoroutine(ApiClient repository, String first, String second, String third) {
        this(repository, first, second, third, null);
    }

    /** The page at once, as GifSearchLoader runs it on its IO context. */
    public final kotlin.Pair<java.util.List<app.api.TwintyGifItem>, String> invoke() {
        return repository.searchGifs(first, second, third);
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        String second = this.second;
        String third = this.third;
        return new RequestCoroutine(repository, first, second, third, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The value of invokeSuspend is returned, so a started coroutine yields the searchGifs
        // result. Exceptions from the search are not caught.
        return ((RequestCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        String first = this.first;
        String second = this.second;
        // The third string is read straight from the field. All three go to searchGifs in stored
        // order.
        return repository.searchGifs(first, second, third);
    }
}
