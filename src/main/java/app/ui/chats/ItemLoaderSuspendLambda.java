/*
 * Coroutine body that asks the API client to join the public channel identified by the captured
 * hit's group id, and returns whatever joinPublicChannel returns. invoke builds a fresh instance
 * with create and runs it immediately. Neither the scope nor any result is kept between runs.
 */
package app.ui.chats;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import app.api.TwintyChannelHit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;




public final class ItemLoaderSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $api;
    public final TwintyChannelHit $channel;

    public ItemLoaderSuspendLambda(ApiClient apiClient, TwintyChannelHit channelHit, Continuation continuation) {
        super(2, continuation);
        this.$api = apiClient;
        this.$channel = channelHit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both captured values are reused as they are for each new run.
        return new ItemLoaderSuspendLambda(this.$api, this.$channel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ItemLoaderSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Nothing is caught here, so an exception from getGroupId or joinPublicChannel propagates
        // to whatever awaits the coroutine.
        return this.$api.joinPublicChannel(this.$channel.getGroupId());
    }
}
