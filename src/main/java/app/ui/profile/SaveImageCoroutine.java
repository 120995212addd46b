/*
 * Coroutine body that uploads image bytes for the captured owner id through ApiClient.updateGroup.
 * It passes two nulls, the bytes, the type and 38. image must be a non-null Pair holding a byte
 * array first and a String second, which is the shape UriImageLoader returns. Any other shape
 * fails at the casts.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class SaveImageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.Pair image;
    public final int ownerId;
    public final ApiClient viewModel;

    public SaveImageCoroutine(ApiClient viewModel, int ownerId, kotlin.Pair image, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.ownerId = ownerId;
        this.image = image;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SaveImageCoroutine(this.viewModel, this.ownerId, this.image, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveImageCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The pair is unpacked when the body runs, so the bytes and type sent are the ones held at
        // that moment.
        byte[] bytes = (byte[]) this.image.getFirst();
        String type = (String) this.image.getSecond();
        return ApiClient.updateGroup(this.viewModel, this.ownerId, null, null, bytes, type, 38);
    }
}
