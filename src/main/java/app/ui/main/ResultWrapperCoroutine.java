package app.ui.main;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;




import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResultWrapperCoroutine extends SuspendLambda implements Function2 {
    public final ApiClient $apiClient;
    public Object scope;

    public ResultWrapperCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.$apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResultWrapperCoroutine resultWrapperCoroutine = new ResultWrapperCoroutine(this.$apiClient, continuation);
        // The receiver passed to create is kept as scope on the new instance, not on this one.
        resultWrapperCoroutine.scope = obj;
        return resultWrapperCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultWrapperCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient apiClient = this.$apiClient;
        // Any Throwable from getProfile, from reading text or from kotlin.text.StringsKt.trim is caught here. Nothing
        // propagates to the caller.
        try {
            value = StringsKt.trim(apiClient.getProfile().text).toString();
        } catch (Throwable throwable) {
            value = ResultKt.createFailure(throwable);
        }
        // kotlin.Result wraps either the resulting string or the value built from the caught throwable, so
        // the caller must check which one it got.
        return new Result(value);
    }
}
