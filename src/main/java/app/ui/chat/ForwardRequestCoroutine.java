/*
 * Coroutine body that sends data through ApiClient.sendVoice and returns that call's result. The
 * captured values are a text, a byte array, an integer size, an optional integer and a list.
 * create rebuilds the instance with the same values for a new continuation, and invoke starts it
 * straight away. The work runs inside invokeSuspend with no suspension point of its own.
 */
package app.ui.chat;

import java.util.List;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class ForwardRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repo;
    public final String text;
    public final byte[] bytes;
    public final int size;
    public final Integer extra;
    public final List items;

    public ForwardRequestCoroutine(ApiClient apiClient, String str, byte[] bArr, int i, Integer num, List list, Continuation continuation) {
        super(2, continuation);
        this.repo = apiClient;
        this.text = str;
        this.bytes = bArr;
        this.size = i;
        this.extra = num;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ForwardRequestCoroutine(this.repo, this.text, this.bytes, this.size, this.extra, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForwardRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The client goes in as the first argument of the static helper, two positions are given
        // null, and the final constant is passed as written. Reordering these arguments changes
        // what the helper receives.
        return ApiClient.sendVoice(this.repo, this.text, this.bytes, null, null, this.size, this.extra, this.items, 396);
    }
}
