/*
 * Suspend block that sends the editable profile $data to $repository.updateProfile together with
 * the image bytes and mime type from $imageDataPair, and returns the call's result. The pair has
 * the same (bytes, mime type) shape that ReadUriBytesCoroutine returns.
 */
package app.ui.profile;

import app.api.ApiClient;
import app.api.TwintyEditableProfile;

public final class UploadAvatarCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.Pair $imageDataPair;
    public final ApiClient $repository;
    public final TwintyEditableProfile $data;

    public UploadAvatarCoroutine(ApiClient repository, TwintyEditableProfile data, kotlin.Pair imageDataPair, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$repository = repository;
        this.$data = data;
        this.$imageDataPair = imageDataPair;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new UploadAvatarCoroutine(this.$repository, this.$data, this.$imageDataPair, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UploadAvatarCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        // The pair must hold a byte[] first and a String second, or these casts throw
        // ClassCastException.
        byte[] bitmapBytes = (byte[]) this.$imageDataPair.getFirst();
        // The png match is case-sensitive: "image/png" gives avatar.png, but "image/PNG" gives
        // avatar.jpg.
        String mimeType = (String) this.$imageDataPair.getSecond();
        // Only a mime type that kotlin.text.StringsKt.contains matches against "png" names the file avatar.png. Any
        // other type gets avatar.jpg, while mimeType itself is sent unchanged.
        String fileName = kotlin.text.StringsKt.contains(mimeType, "png", false) ? "avatar.png" : "avatar.jpg";
        TwintyEditableProfile editable = this.$data;
        // Nothing is caught here, so a failure in updateProfile propagates to the caller's
        // coroutine.
        return this.$repository.updateProfile(editable, bitmapBytes, mimeType, fileName);
    }
}
