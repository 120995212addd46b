/*
 * Coroutine body that reads the whole content of a Uri into a byte array after a size check
 * through the ContentResolver. It first queries the provider's _size column and throws
 * IllegalStateException if the reported size is over the limit; it also throws one when no stream
 * can be opened. An unknown size counts as -1 and lets the read go ahead; that covers a null
 * cursor, an empty result, a missing column or a failed query.
 */
package app.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;

public final class ReadFileSizeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    /**
     * Set by create to the value the coroutine was started with; invokeSuspend casts it to
     * CoroutineScope.
     */
    public Object scope;
    public final Context context;
    public final Uri uri;

    public ReadFileSizeJob(Context context, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((ReadFileSizeJob)create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation)
    {
        // Unlike the sibling jobs, this copy also keeps the start value, in scope.
        ReadFileSizeJob readFileSizeJob = new ReadFileSizeJob(context, uri, continuation);
        readFileSizeJob.scope = value;
        return readFileSizeJob;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        try {
            Context context = this.context;
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope)this.scope;
            Uri uri = this.uri;
            // Size from the content provider, -1 when unknown
            Object sizeResult;
            try {
                long size;
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    Throwable failure = null;
                    try {
                        int columnIndex = cursor.getColumnIndex("_size");
                        // moveToFirst is false for an empty cursor, and getColumnIndex returns -1
                        // when the provider has no _size column; either case gives -1.
                        size = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getLong(columnIndex) : -1L;
                    } catch (Throwable th) {
                        failure = th;
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(cursor, failure);
                    }
                } else {
                    size = -1L;
                }
                sizeResult = Long.valueOf(size);
            } catch (Throwable th) {
                // Any exception from the query, such as a SecurityException, is wrapped as a
                // kotlin.Result failure instead of ending the job.
                sizeResult = kotlin.ResultKt.createFailure(th);
            }
            // This value is used when sizeResult is a kotlin.Result.Failure, so a failed query also counts as
            // unknown size.
            Long unknownSize = Long.valueOf(-1L);
            // 25 MB limit
            if (((Number)(sizeResult instanceof kotlin.Result.Failure ? unknownSize : sizeResult)).longValue() > 26214400L) {
                // Reached only when the size is above 26214400 bytes. Exactly 26214400 passes,
                // 26214401 throws, and -1 always passes, so a provider that reports no size is not
                // limited here.
                throw new IllegalStateException("\u0424\u0430\u0439\u043b \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0431\u043e\u043b\u044c\u0448\u043e\u0439 (\u043c\u0430\u043a\u0441. 25 \u041c\u0411)");
            }
            InputStream stream = context.getContentResolver().openInputStream(this.uri);
            if (stream == null) {
                throw new IllegalStateException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0447\u0438\u0442\u0430\u0442\u044c \u0444\u0430\u0439\u043b");
            }
            Throwable failure = null;
            byte[] bytes;
            try {
                // readBytes loads the whole stream into memory. closeFinally then closes the
                // stream and, if the read failed, adds any close error to that failure as
                // suppressed.
                bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
            } catch (Throwable th) {
                failure = th;
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(stream, failure);
            }
            return bytes;
        } catch (Throwable thrown) {
            // Every Throwable goes to sneakyThrow, which rethrows the same object, so callers see
            // the original exception type rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as the Kotlin code does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
