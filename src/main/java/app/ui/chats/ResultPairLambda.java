/*
 * Coroutine body that runs two searches for the same query, the regular one and then the public
 * one, and returns both lists as a Pair in that order. Each call is caught separately. A failure
 * in one turns only that side into the empty list, and the other result is still kept.
 */
package app.ui.chats;

import java.util.List;

import app.api.ApiClient;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;






public final class ResultPairLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $api;
    public final String $query;
    public Object L$0;

    /**
     * The constructor takes the continuation, then the query, then the client, and create keeps
     * that order.
     */
    public ResultPairLambda(Continuation continuation, String str, ApiClient apiClient) {
        super(2, continuation);
        this.$api = apiClient;
        this.$query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResultPairLambda resultPairLambda = new ResultPairLambda(continuation, this.$query, this.$api);
        resultPairLambda.L$0 = obj;
        return resultPairLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultPairLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        ApiClient apiClient = this.$api;
        String str = this.$query;
        Object createFailure;
        try {
            // Catching Throwable means any error, cancellation included, becomes a failure value
            // rather than escaping.
            createFailure = apiClient.search(str);
        } catch (Throwable th) {
            createFailure = ResultKt.createFailure(th);
        }
        // A failed lookup yields an empty list
        Object emptyList = EmptyList.INSTANCE;
        // A successful result is cast to List, so search must return a list.
        List list = (List) (createFailure instanceof Result.Failure ? emptyList : createFailure);
        Object createFailure2;
        try {
            createFailure2 = apiClient.searchPublic(str);
        } catch (Throwable th2) {
            createFailure2 = ResultKt.createFailure(th2);
        }
        // The public search gets the same treatment: a kotlin.Result.Failure result becomes the shared empty
        // list.
        List list2 = (List) (!(createFailure2 instanceof Result.Failure) ? createFailure2 : emptyList);
        // First is the regular search and second is the public one. For example, a public search
        // that throws gives the regular results paired with the empty list.
        return new Pair(list, list2);
    }
}
