/*
 * Runs a one-argument callback with a string captured at construction, inside whatever coroutine
 * context the job is launched in. Each start goes through create, which builds a fresh instance
 * with the same callback and string. invokeSuspend then calls the callback once and completes with
 * Unit. An exception thrown by the callback propagates out of invokeSuspend.
 */
package app.session;

public final class InvokeCallbackJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 callback;
    public final String result;

    public InvokeCallbackJob(kotlin.jvm.functions.Function1 callback, String result, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new InvokeCallbackJob(this.callback, this.result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InvokeCallbackJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        this.callback.invoke(this.result);
        return kotlin.Unit.INSTANCE;
    }
}
