package app.ui.chat;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads a content URI fully into memory. Unlike ReadFileSizeJob, it applies no size limit.
 */
public final class ReadUriBytesJob extends I2.j implements P2.e_2 {
    public final Context context;
    public final Uri uri;

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
            android.support.v4.media.session.b_2.E(result);
            InputStream stream = this.context.getContentResolver().openInputStream(this.uri);
            // When the resolver returns a null stream, this returns null rather than throwing.
            if (stream != null) {
                Throwable failure = null;

                byte[] bytes;
                try {
                    bytes = E.l_2.A(stream);
                } catch (Throwable e) {
                    // The failure is recorded before the rethrow so that R2.a_2.d receives it in
                    // the finally block.
                    failure = e;
                    throw e;
                } finally {
                    R2.a_2.d(stream, failure);
                }

                return bytes;
            } else {
                return null;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new ReadUriBytesJob(this.context, this.uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadUriBytesJob)this.create((a3.C_2) scope, (G2.d_2)completion)).invokeSuspend(C2.B_2.a);
    }

    public ReadUriBytesJob(Context context, Uri uri, G2.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
    }

    // Rethrows checked exceptions without declaring them, as the Kotlin code does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
