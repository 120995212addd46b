/*
 * Reads image dimensions with a bounds-only bitmap decode inside a suspend lambda. create copies
 * the context and Uri into a fresh instance and stores the receiver as scope, and invoke runs
 * invokeSuspend on that instance at once. The labelled block lets a null stream skip straight to
 * the final check with size set to null. Every other path either builds the Pair or ends in a
 * Result.Failure.
 */
package app.ui.stories;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;

import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Reads an image's pixel size from a content Uri. Yields a kotlin.Pair of width and height, or null when
 * the stream cannot be opened or any step throws.
 */
public final class LoadImageSizeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver saved by create and cast to CoroutineScope in invokeSuspend.
     */
    public Object scope;
    public final Context $context;
    public final Uri $uri;

    public LoadImageSizeCoroutine(Context context, Uri uri, Continuation completion) {
        super(2, completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        LoadImageSizeCoroutine result = new LoadImageSizeCoroutine(this.$context, this.$uri, completion);
        result.scope = receiver;
        return result;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((LoadImageSizeCoroutine)this.create(receiver, (Continuation)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope)this.scope;
        // Stays null unless size ends up as a value that is not a failure.
        Object result = null;

        Object size;
        load: {
            try {
                Context context = this.$context;
                Uri uri = this.$uri;
                InputStream stream = context.getContentResolver().openInputStream(uri);
                // openInputStream can return null. In that case this exits the block without
                // calling BitmapFactory or closing anything.
                if (stream == null) {
                    size = null;
                    break load;
                }

                try {
                    // Only read the image bounds, without decoding the pixels
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this call fills outWidth and outHeight on
                    // options, and the returned bitmap is not used.
                    BitmapFactory.decodeStream(stream, null, options);
                    // BitmapFactory sets outWidth and outHeight to -1 when decoding fails, so the
                    // Pair can hold (-1, -1) instead of being null.
                    Integer width = new Integer(options.outWidth);
                    size = new Pair(width, new Integer(options.outHeight));
                } catch (Throwable decodeError) {
                    try {
                        throw decodeError;
                    } catch (Throwable rethrown) {
                        // Closes the stream and attaches any exception from close to the decode
                        // error as suppressed, then rethrows so the outer catch handles it.
                        CloseableKt.closeFinally(stream, decodeError);
                        throw rethrown;
                    }
                }

                // Normal close after a successful decode. An exception thrown by close still
                // reaches the outer catch, which turns the result into a failure.
                CloseableKt.closeFinally(stream, null);
            } catch (Throwable failure) {
                // Any throwable, including one from openInputStream, becomes a kotlin.Result.Failure here, and
                // the check below turns it into null.
                size = ResultKt.createFailure(failure);
            }
        }

        // Example: Pair(1080, 1920) is returned as is, while a Failure from any thrown error
        // leaves the result null.
        if (!(size instanceof Result.Failure)) {
            result = size;
        }

        return result;
    }
}
