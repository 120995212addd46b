/*
 * A suspend lambda that, each time it runs, passes the captured CacheEntries to a one-argument
 * callback and then completes with Unit.
 */
package app.ui.settings;

import app.chat.CacheEntries;

public final class InvokeCallbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CacheEntries $picked;
    public final kotlin.jvm.functions.Function1 $upload;

    /**
     * The CacheEntries value is fixed at construction, and create copies both fields, so every run
     * delivers that same instance.
     */
    public InvokeCallbackCoroutine(kotlin.jvm.functions.Function1 valueCallback, CacheEntries cacheEntries, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$upload = valueCallback;
        this.$picked = cacheEntries;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new InvokeCallbackCoroutine(this.$upload, this.$picked, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeCallbackCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The callback's own return value is discarded; an exception it throws propagates out of
        // invokeSuspend and fails the coroutine.
        this.$upload.invoke(this.$picked);
        return kotlin.Unit.INSTANCE;
    }
}
