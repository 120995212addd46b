/*
 * Coroutine body that reads the whole content of a URI into a byte array through the context's
 * content resolver. create and invoke build a fresh job for each continuation and run it at once,
 * and invokeSuspend never suspends. A null stream yields an empty array, and any thrown error,
 * checked or unchecked, propagates to the caller as it is.
 */
package app.ui.premium;

import android.content.Context;
import android.net.Uri;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class LoadImageBytesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public LoadImageBytesJob(Context context, Uri uri, Continuation completion) {
        super(2, completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadImageBytesJob(this.$context, this.$uri, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((LoadImageBytesJob) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(value);
            InputStream openInputStream = this.$context.getContentResolver().openInputStream(this.$uri);
            byte[] readBytes;
            // openInputStream can return null, and that case gives a zero-length array rather than
            // an error, so the result looks the same as an empty file.
            if (openInputStream != null) {
                try {
                    readBytes = ByteStreamsKt.readBytes(openInputStream);
                } catch (Throwable th) {
                    // Rethrows the read error while closeFinally closes the stream; any failure
                    // during close is attached to the original error as suppressed.
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(openInputStream, th);
                    }
                }
                // On the normal path the stream is closed with no pending error, so a failure
                // during close is thrown by itself.
                CloseableKt.closeFinally(openInputStream, (Throwable) null);
            } else {
                readBytes = new byte[0];
            }
            return readBytes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from openInputStream) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
