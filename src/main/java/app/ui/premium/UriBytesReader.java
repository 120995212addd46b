/*
 * Coroutine body that reads all the content at a Uri into a byte array through the Context's
 * ContentResolver and returns it as the coroutine result. A null stream from the resolver yields
 * an empty array rather than an error. The stream is closed on both the success and failure paths.
 * Any throwable, checked ones included, is rethrown unchanged through rethrowUnchecked.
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

// SuspendLambda<kotlinx.coroutines.CoroutineScope> implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope>
public final class UriBytesReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public UriBytesReader(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UriBytesReader(context, uri, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        return ((UriBytesReader) create((CoroutineScope) scopeArg, (Continuation) completionArg)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            CoroutineSingletons unused = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(value);
            // openInputStream can throw, for example when the Uri cannot be opened. The outer
            // catch rethrows that as is.
            InputStream stream = context.getContentResolver().openInputStream(uri);
            byte[] bytes;
            if (stream != null) {
                try {
                    bytes = ByteStreamsKt.readBytes(stream);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(stream, e);
                    }
                }
                // Success path: closing with a null cause means a failure during close is itself
                // thrown, and the bytes are not returned.
                CloseableKt.closeFinally(stream, null);
            } else {
                // A null stream gives a zero-length result, so callers cannot tell it apart from
                // empty content.
                bytes = new byte[0];
            }
            return bytes;
        } catch (Throwable thrown) {
            // The original throwable keeps its type; the throw keyword here only satisfies the
            // compiler, because rethrowUnchecked never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked exceptions pass without being declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original object is thrown. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
