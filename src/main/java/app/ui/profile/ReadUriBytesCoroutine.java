package app.ui.profile;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads the whole content at $uri into C2.j(bytes, mimeType). Every failure it catches gives null,
 * so callers cannot tell the causes apart.
 */
public final class ReadUriBytesCoroutine extends I2.j implements P2.e_2 {
    public final Context $context;
    public final Uri $uri;

    public ReadUriBytesCoroutine(Context context, Uri uri, G2.d_2 completion) {
        super(2, completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new ReadUriBytesCoroutine(this.$context, this.$uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadUriBytesCoroutine) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        Context $this$resolveImageData_gIAlu_s_u24lambda_u2417_u24lambda_u240 = this.$context;
        Uri $uri = this.$uri;
        try {
            String mimeType = $this$resolveImageData_gIAlu_s_u24lambda_u2417_u24lambda_u240.getContentResolver().getType($uri);
            // When the resolver reports no type, the bytes are labelled image/jpeg whatever they
            // contain.
            if (mimeType == null) {
                mimeType = "image/jpeg";
            }
            InputStream inputStream = $this$resolveImageData_gIAlu_s_u24lambda_u2417_u24lambda_u240.getContentResolver().openInputStream($uri);
            if (inputStream == null) {
                return null;
            }
            byte[] input;
            // The stream goes to R2.a_2.d on both paths. On failure the thrown error is passed
            // along too and then rethrown.
            try {
                input = E.l_2.A(inputStream);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    R2.a_2.d(inputStream, error);
                }
            }
            R2.a_2.d(inputStream, null);
            // Empty images and images over 8 MiB are rejected
            if (input.length == 0) {
                return null;
            }
            // This is checked only after the full read. Exactly 8388608 bytes (8 × 1024 × 1024)
            // passes, and one more byte returns null.
            if (input.length > 8388608) {
                return null;
            }
            C2.j imageData = new C2.j(input, mimeType);
            return imageData;
        } catch (Exception e) {
            return null;
        }
    }
}
