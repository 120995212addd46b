/*
 * Coroutine body that reads all the data behind a content URI and returns it as a Pair of the
 * bytes and their MIME type, or null when the data cannot be used. The type falls back to
 * image/jpeg when the resolver reports none. The stream is closed after reading, and size limits
 * are checked before the pair is built.
 */
package app.ui.chat;

import android.content.Context;
import android.net.Uri;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

import java.io.InputStream;

public final class ImageLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public final Uri uri;

    public ImageLoader2(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoader2(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImageLoader2) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        Uri uri = this.uri;
        // Any Exception raised in this block ends in a null result, including a read error
        // rethrown below. Only Throwables that are not Exceptions, such as Errors, escape the
        // method.
        try {
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                type = "image/jpeg";
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null, in which case the method returns null without
            // reading anything.
            if (inputStream == null) {
                return null;
            }
            byte[] bytes;
            try {
                bytes = ByteStreamsKt.readBytes(inputStream);
            } catch (Throwable readError) {
                // Close the stream, keeping the read error as the primary one.
                CloseableKt.closeFinally(inputStream, readError);
                throw readError;
            }
            CloseableKt.closeFinally(inputStream, null);
            // Reject empty images and images larger than 12 MiB.
            if (bytes.length == 0 || bytes.length > 12582912) {
                return null;
            }
            // The first element holds the raw bytes and the second holds the MIME type, either the
            // one reported or the fallback.
            return new Pair(bytes, type);
        } catch (Exception e) {
            return null;
        }
    }
}
