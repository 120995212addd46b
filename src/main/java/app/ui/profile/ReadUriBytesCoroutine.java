/*
 * Suspend block that loads an image chosen by Uri. It asks the Context's ContentResolver for the
 * mime type, then opens and reads the whole stream and closes it. Only then does it check the
 * size, before pairing the bytes with the type.
 */
package app.ui.profile;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads the whole content at $uri into kotlin.Pair(bytes, mimeType). Every failure it catches gives null,
 * so callers cannot tell the causes apart.
 */
public final class ReadUriBytesCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public ReadUriBytesCoroutine(Context context, Uri uri, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ReadUriBytesCoroutine(this.$context, this.$uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadUriBytesCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        Context $this$resolveImageData_gIAlu_s_u24lambda_u2417_u24lambda_u240 = this.$context;
        Uri $uri = this.$uri;
        try {
            // getType can return null, and the image/jpeg fallback means the second value of the
            // returned pair is never null.
            String mimeType = $this$resolveImageData_gIAlu_s_u24lambda_u2417_u24lambda_u240.getContentResolver().getType($uri);
            if (mimeType == null) {
                mimeType = "image/jpeg";
            }
            InputStream inputStream = $this$resolveImageData_gIAlu_s_u24lambda_u2417_u24lambda_u240.getContentResolver().openInputStream($uri);
            // If openInputStream returns null, the block ends with null before any read.
            if (inputStream == null) {
                return null;
            }
            byte[] input;
            // The stream goes to kotlin.io.CloseableKt.closeFinally on both paths. On failure the thrown error is passed
            // along too and then rethrown.
            try {
                input = kotlin.io.ByteStreamsKt.readBytes(inputStream);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(inputStream, error);
                }
            }
            // On success the stream is closed before the size checks, so a rejected size still
            // leaves it closed.
            kotlin.io.CloseableKt.closeFinally(inputStream, null);
            // Empty images and images over 8 MiB are rejected
            if (input.length == 0) {
                return null;
            }
            // 8388608 is 8 * 1024 * 1024. Because the test is strictly greater, exactly 8,388,608
            // bytes passes and 8,388,609 returns null.
            if (input.length > 8388608) {
                return null;
            }
            kotlin.Pair imageData = new kotlin.Pair(input, mimeType);
            return imageData;
        } catch (Exception e) {
            return null;
        }
    }
}
