/*
 * Coroutine body that uploads a byte array through the client's sendVideoNote call and returns the
 * client's result. It passes the MIME type, the data, the flags and an optional upload id, plus an
 * ItemFloatUpdater built from the shared item list and the upload name. create copies every
 * captured value into a fresh instance for each start.
 */
package app.ui.chat;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.ApiClient;

public final class UploadBytesCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;
    public final String mimeType;
    public final byte[] data;
    public final int mimeFlags;
    /**
     * Boxed so it can be null; it is forwarded as is.
     */
    public final Integer uploadId;
    public final SnapshotStateList items;
    public final String uploadName;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SnapshotStateList list = this.items;
        String str = this.uploadName;
        return new UploadBytesCoroutine(this.api, this.mimeType, this.data, this.mimeFlags, this.uploadId, list, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadBytesCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(current);
        // A new ItemFloatUpdater is built on every run and bound to the same list and name, so
        // each upload reports through its own instance.
        return ApiClient.sendVideoNote$default(this.api, this.mimeType, this.data, this.mimeFlags, this.uploadId, new ItemFloatUpdater(this.items, this.uploadName, 1), 140);
    }

    public UploadBytesCoroutine(ApiClient api, String str, byte[] bArr, int i, Integer num, SnapshotStateList list, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.api = api;
        this.mimeType = str;
        this.data = bArr;
        this.mimeFlags = i;
        this.uploadId = num;
        this.items = list;
        this.uploadName = str2;
    }
}
