/*
 * Reads the content behind a Uri into memory and returns a Pair of the bytes and their MIME type,
 * or null. The type comes from the ContentResolver, falling back to image/jpeg. The stream is
 * copied through readAtMost with an 8 MiB limit and closed whether or not copying throws. A
 * missing stream, empty or oversized content, or any exception all yield null.
 */
package app.ui.profile;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UriImageLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public UriImageLoader(Context context, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new UriImageLoader(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UriImageLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Context context = this.context;
        Uri uri = this.uri;
        int defaultFlags = GroupEditScreenKt.defaultFlags;
        try {
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                type = "image/jpeg";
            }
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                return null;
            }
            InputStream inputStream = openInputStream;
            String str = type;
            byte[] bytes;
            try {
                bytes = readAtMost(inputStream, 8388608);
            } catch (Throwable th) {
                // closeFinally closes the stream and adds any close failure to the original
                // throwable before it is rethrown. The outer catch then turns the failure into
                // null.
                kotlin.io.CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            kotlin.io.CloseableKt.closeFinally(inputStream, null);
            // Empty images and images larger than 8 MiB are rejected
            if (bytes.length == 0 || bytes.length > 8388608) {
                return null;
            }
            return new kotlin.Pair(bytes, str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies 8192-byte chunks until the stream ends or the buffer has passed max, so at most max
     * plus one chunk is held. A 9 MiB source stops at 8388608 + 8192 bytes and is then rejected. A
     * source of exactly 8388608 bytes reaches end of stream and is accepted.
     */
    private static byte[] readAtMost(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (out.size() <= max && (n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
