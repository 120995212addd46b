package app.ui.chat;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads the whole content at a Uri into memory and pairs the bytes with their MIME type, or yields
 * null.
 */
public final class ReadUriBytesCoroutine extends I2.j implements P2.e_2 {

    public final Context context;
    public final Uri uri;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ReadUriBytesCoroutine(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUriBytesCoroutine) create(obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        Context context = this.context;
        Uri uri = this.uri;
        try {
            String type = context.getContentResolver().getType(uri);
            // When the resolver reports no type, the bytes are labelled image/jpeg.
            if (type == null) {
                type = "image/jpeg";
            }
            InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver gives a null result, not an exception.
            if (inputStreamOpenInputStream == null) {
                return null;
            }
            byte[] bytes;
            try {
                bytes = E.l_2.A(inputStreamOpenInputStream);
            } catch (Throwable th) {
                // Called with the thrown error before rethrowing, and with null after a successful
                // read, so both paths reach it.
                R2.a_2.d(inputStreamOpenInputStream, th);
                throw th;
            }
            R2.a_2.d(inputStreamOpenInputStream, null);
            // empty data and data over 12 MiB are rejected
            if (bytes.length != 0 && bytes.length <= 12582912) {
                return new C2.j(bytes, type);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public ReadUriBytesCoroutine(Context context, Uri uri, G2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }
}
