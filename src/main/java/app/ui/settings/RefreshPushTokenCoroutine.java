/*
 * A suspend lambda that, each time it runs, asks TwinPush to refresh the push token and register
 * it using the captured Context and ApiClient, then completes with Unit.
 */
package app.ui.settings;

import android.content.Context;

import app.api.ApiClient;

import me.twin.app.push.TwinPush;

public final class RefreshPushTokenCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final ApiClient $settings;

    /**
     * Unlike the other coroutines here, this one takes the continuation first, and create passes
     * it back in that position.
     */
    public RefreshPushTokenCoroutine(kotlin.coroutines.Continuation continuation, Context context, ApiClient apiClient) {
        super(2, continuation);
        this.$context = context;
        this.$settings = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RefreshPushTokenCoroutine(continuation, this.$context, this.$settings);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshPushTokenCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The call takes no continuation, so it runs straight through with no suspension point
        // here; an exception from it fails this coroutine.
        TwinPush.INSTANCE.refreshTokenAndRegister(this.$context, this.$settings);
        return kotlin.Unit.INSTANCE;
    }
}
