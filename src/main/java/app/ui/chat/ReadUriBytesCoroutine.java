/*
 * Reads the content behind a URI into memory and pairs it with its MIME type. The type comes from
 * the content resolver, falling back to image/jpeg when the resolver reports none, and the bytes
 * come from the resolver's input stream. Any exception, a stream that cannot be opened, empty
 * content or content over the size limit yields null instead of a pair, so callers check for null
 * rather than catch.
 */
package app.ui.chat;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class ReadUriBytesCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Context context;
    public final Uri uri;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReadUriBytesCoroutine(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUriBytesCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(current);
        Context context = this.context;
        Uri uri = this.uri;
        try {
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                // Example: a URI whose type the resolver cannot report is still read and is
                // labelled image/jpeg.
                type = "image/jpeg";
            }
            InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(uri);
            if (inputStreamOpenInputStream == null) {
                return null;
            }
            byte[] bytes;
            try {
                // The stream is closed on both paths: with the error attached when reading throws,
                // and normally after a successful read.
                bytes = kotlin.io.ByteStreamsKt.readBytes(inputStreamOpenInputStream);
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(inputStreamOpenInputStream, th);
                throw th;
            }
            kotlin.io.CloseableKt.closeFinally(inputStreamOpenInputStream, null);
            // empty data and data over 12 MiB are rejected
            if (bytes.length != 0 && bytes.length <= 12582912) {
                return new kotlin.Pair(bytes, type);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public ReadUriBytesCoroutine(Context context, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    /** The read run at once, as its Kotlin callers call it (CommentOutbox.send, SendPhotoLambda). */
    public ReadUriBytesCoroutine(Context context, Uri uri) {
        this(context, uri, null);
    }

    /**
     * Runs the body directly on the calling thread; the cast matches the pair or null that the
     * body returns.
     */
    @SuppressWarnings("unchecked")
    public final kotlin.Pair<byte[], String> invoke() {
        return (kotlin.Pair<byte[], String>) invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
