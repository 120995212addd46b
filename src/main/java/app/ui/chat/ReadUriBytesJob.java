/*
 * Coroutine body that opens the Uri through the ContentResolver and completes with all of its
 * bytes, or with null when the resolver returns no stream. Unlike ReadFileSizeJob, it applies no
 * size limit and does not query the provider first.
 */
package app.ui.chat;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class ReadUriBytesJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            // openInputStream can also throw, for example FileNotFoundException when the Uri
            // cannot be opened. That exception reaches the outer catch and is rethrown.
            InputStream stream = this.context.getContentResolver().openInputStream(this.uri);
            if (stream != null) {
                Throwable failure = null;

                byte[] bytes;
                try {
                    bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
                } catch (Throwable e) {
                    // The failure is recorded before the rethrow so that kotlin.io.CloseableKt.closeFinally receives it in
                    // the finally block.
                    failure = e;
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(stream, failure);
                }

                return bytes;
            } else {
                return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same object without wrapping it, so a checked IOException
            // escapes even though invokeSuspend declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The copy keeps context and uri; the start value is dropped.
        return new ReadUriBytesJob(this.context, this.uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadUriBytesJob)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public ReadUriBytesJob(Context context, Uri uri, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
    }

    // Rethrows checked exceptions without declaring them, as the Kotlin code does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so this throw cannot fail, and the declared
        // RuntimeException return is never produced.
        throw (T) thrown;
    }
}
