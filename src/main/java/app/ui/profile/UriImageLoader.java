package app.ui.profile;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads a picked Uri into memory. Every handled failure ends as a null result, never a thrown
 * Exception.
 */
public final class UriImageLoader extends I2.j implements P2.e_2 {
    public final Context context;
    public final Uri uri;

    public UriImageLoader(Context context, Uri uri, G2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation) {
        return new UriImageLoader(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UriImageLoader) create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        Context context = this.context;
        Uri uri = this.uri;
        int defaultFlags = GroupEditScreenKt.defaultFlags;
        try {
            String type = context.getContentResolver().getType(uri);
            // A provider may report no type. The bytes are then labelled as JPEG.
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
                bytes = E.l_2.A(inputStream);
            } catch (Throwable th) {
                R2.a_2.d(inputStream, th);
                throw th;
            }
            R2.a_2.d(inputStream, null);
            // Empty images and images larger than 8 MiB are rejected
            if (bytes.length == 0 || bytes.length > 8388608) {
                // The bound is inclusive: exactly 8388608 bytes (8 * 1024 * 1024) passes, and one
                // byte more returns null.
                return null;
            }
            // Bytes first, type second. SaveImageCoroutine reads them back as x and y.
            return new C2.j(bytes, str);
        } catch (Exception e) {
            return null;
        }
    }
}
