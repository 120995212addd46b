/*
 * Coroutine body that persists an in-memory bitmap to a millisecond-named cache file and hands
 * back a content URI for it. All file and URI work happens directly in invokeSuspend, and an
 * Exception anywhere yields null instead of failing the coroutine.
 */
package app.ui.chat;

import kotlin.io.CloseableKt;

public final class SaveBitmapToCacheSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final android.content.Context context;
    public final android.graphics.Bitmap bitmap;

    public SaveBitmapToCacheSuspend(android.content.Context context, android.graphics.Bitmap bitmap, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new SaveBitmapToCacheSuspend(context, bitmap, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveBitmapToCacheSuspend)create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    // Writes the bitmap as a JPEG into the cache directory and returns its FileProvider URI, or null on failure.
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        android.content.Context context = this.context;
        android.graphics.Bitmap bitmap = this.bitmap;
        try {
            // Because the name comes from System.currentTimeMillis, two saves in the same
            // millisecond target the same file and the later one overwrites it.
            java.io.File cachePhotoFile = new java.io.File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            java.io.FileOutputStream fo = new java.io.FileOutputStream(cachePhotoFile);
            try {
                // Quality 90 is on the 0 to 100 JPEG scale; if compress throws, closeFinally
                // closes the stream and attaches any close failure to the original throwable
                // before it is rethrown.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fo);
            } catch (Throwable t) {
                CloseableKt.closeFinally(fo, t);
                throw t;
            }
            CloseableKt.closeFinally(fo, null);
            android.content.Context $this$getUriForFile$iv = context;
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared for the app that exposes the cache path; otherwise getUriForFile throws and
            // the catch below returns null.
            return androidx.core.content.FileProvider.getUriForFile($this$getUriForFile$iv, context.getPackageName() + ".fileprovider", cachePhotoFile);
        } catch (Exception e) {
            return null;
        }
    }
}
