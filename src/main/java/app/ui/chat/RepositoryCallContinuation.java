/*
 * Fetches the sticker catalog through getStickerCatalog in a coroutine and substitutes an empty
 * list when the call throws. create copies the source client into a new instance and stores the
 * scope object in its scope field. invoke runs that instance at once.
 */
package app.ui.chat;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина загрузки каталога стикеров.
 */
public final class RepositoryCallContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Filled only by create; null on an instance built directly with the constructor.
     */
    public Object scope;
    public final ApiClient source;

    public RepositoryCallContinuation(ApiClient source, Continuation continuation) {
        super(2, continuation);
        this.source = source;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RepositoryCallContinuation continuation2 = new RepositoryCallContinuation(this.source, continuation);
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RepositoryCallContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        CoroutineScope scope = (CoroutineScope) this.scope;
        ApiClient api = this.source;

        Object result;
        try {
            // A plain call; whatever it returns, including null, is passed through on success.
            result = api.getStickerCatalog();
        } catch (Throwable e) {
            // Every Throwable is caught and wrapped as a failure value instead of being rethrown.
            result = ResultKt.createFailure(e);
        }

        // При ошибке возвращаем значение по умолчанию
        kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
        // If getStickerCatalog threw, the caller receives EmptyList.INSTANCE instead of an
        // exception; otherwise the catalog value is returned as is.
        return result instanceof Result.Failure ? empty : result;
    }
}
