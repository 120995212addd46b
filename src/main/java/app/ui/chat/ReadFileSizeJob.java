package app.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads a content URI into a byte array after checking the size reported by the provider against a
 * limit. Errors surface as exceptions.
 */
public final class ReadFileSizeJob extends I2.j implements P2.e_2
{
    public Object scope;
    public final Context context;
    public final Uri uri;

    public ReadFileSizeJob(Context context, Uri uri, G2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((ReadFileSizeJob)create((a3.C_2)scope, (G2.d_2)completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation)
    {
        ReadFileSizeJob readFileSizeJob = new ReadFileSizeJob(context, uri, continuation);
        // The scope is stored only on the copy made by create, which is the instance that invoke
        // runs.
        readFileSizeJob.scope = value;
        return readFileSizeJob;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        try {
            Context context = this.context;
            H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
            android.support.v4.media.session.b_2.E(result);
            a3.C_2 coroutineScope = (a3.C_2)this.scope;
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
                        // An empty cursor or a missing "_size" column gives -1, which means
                        // unknown.
                        size = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getLong(columnIndex) : -1L;
                    } catch (Throwable th) {
                        failure = th;
                        throw th;
                    } finally {
                        R2.a_2.d(cursor, failure);
                    }
                } else {
                    size = -1L;
                }
                sizeResult = Long.valueOf(size);
            } catch (Throwable th) {
                // A failed query does not abort the job. The wrapped throwable is kept as the
                // result instead.
                sizeResult = android.support.v4.media.session.b_2.f(th);
            }
            // This value is used when sizeResult is a C2.l_2, so a failed query also counts as
            // unknown size.
            Long unknownSize = Long.valueOf(-1L);
            // 25 MB limit
            if (((Number)(sizeResult instanceof C2.l_2 ? unknownSize : sizeResult)).longValue() > 26214400L) {
                throw new IllegalStateException("\u0424\u0430\u0439\u043b \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0431\u043e\u043b\u044c\u0448\u043e\u0439 (\u043c\u0430\u043a\u0441. 25 \u041c\u0411)");
            }
            InputStream stream = context.getContentResolver().openInputStream(this.uri);
            // A null stream raises an exception here, whereas ReadUriBytesJob returns null in the
            // same case.
            if (stream == null) {
                throw new IllegalStateException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0447\u0438\u0442\u0430\u0442\u044c \u0444\u0430\u0439\u043b");
            }
            Throwable failure = null;
            byte[] bytes;
            try {
                bytes = E.l_2.A(stream);
            } catch (Throwable th) {
                failure = th;
                throw th;
            } finally {
                R2.a_2.d(stream, failure);
            }
            return bytes;
        } catch (Throwable thrown) {
            // Checked exceptions from the provider or from the read leave unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as the Kotlin code does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
