package app.ui.chat;

import io.CloseableUtils;

public final class SaveBitmapToCacheSuspend extends app.coroutines.SuspendLambda implements functions.Function2 {
    public final android.content.Context context;
    public final android.graphics.Bitmap bitmap;

    public SaveBitmapToCacheSuspend(android.content.Context context, android.graphics.Bitmap bitmap, app.coroutine.context.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation completion) {
        return new SaveBitmapToCacheSuspend(context, bitmap, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveBitmapToCacheSuspend)create((async.CoroutineScope) p1, (app.coroutine.context.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    // Writes the bitmap as a JPEG into the cache directory and returns its FileProvider URI, or null on failure.
    @Override
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutine_suspended = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        android.content.Context context = this.context;
        android.graphics.Bitmap bitmap = this.bitmap;
        try {
            // The name holds the current millisecond. Two saves in the same millisecond therefore
            // write one file, and the later save overwrites the earlier.
            java.io.File cachePhotoFile = new java.io.File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            java.io.FileOutputStream fo = new java.io.FileOutputStream(cachePhotoFile);
            try {
                // Quality 90 on the 0–100 JPEG scale.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fo);
            } catch (Throwable t) {
                // The stream is closed on both paths. On failure the compress error is rethrown
                // after closing.
                CloseableUtils.closeFinally(fo, t);
                throw t;
            }
            CloseableUtils.closeFinally(fo, null);
            android.content.Context $this$getUriForFile$iv = context;
            // The authority must match a FileProvider declared for this package whose paths cover
            // the cache directory. Otherwise getUriForFile throws and null is returned.
            return androidx.core.content.FileProvider.getUriForFile($this$getUriForFile$iv, context.getPackageName() + ".fileprovider", cachePhotoFile);
        } catch (Exception e) {
            return null;
        }
    }
}
