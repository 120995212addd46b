/*
 * Deletes the highlight with the captured id and reports the outcome as a Boolean instead of a
 * kotlin.Result. Any Throwable from deleteHighlight is caught, so the caller sees false rather
 * than an exception.
 */
package app.ui.stories;

import kotlin.Result;

public final class PageShowCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final app.api.ApiClient apiClient;
    /**
     * The id passed to deleteHighlight; create copies it into each new instance.
     */
    public final int highlightId;

    public PageShowCoroutine(app.api.ApiClient apiClient, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.highlightId = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create also records the launching scope on the new instance.
        PageShowCoroutine pageShowCoroutine = new PageShowCoroutine(this.apiClient, this.highlightId, continuation);
        pageShowCoroutine.scope = obj;
        return pageShowCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PageShowCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.highlightId;
        try {
            // The call's own return value is discarded; only whether it throws matters.
            apiClient.deleteHighlight(i);
            // Unit marks success, so the instanceof check below yields true.
            obj = app.core.UnitValue.INSTANCE;
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        // Only a kotlin.Result.Failure value makes this false. The success path stores unit, which gives true.
        return Boolean.valueOf(!(obj instanceof Result.Failure));
    }
}
