/*
 * Reads all the content behind a Uri through the Context's ContentResolver and returns a Pair of
 * the bytes and their MIME type. It returns null when the content cannot be opened, is empty or
 * too large, or when any Exception occurs. The body has no suspension points, so the read runs on
 * whatever dispatcher launches the coroutine.
 */
package app.ui.profile;

import android.content.Context;
import android.net.Uri;
import kotlin.ResultKt;

import java.io.InputStream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadAvatarBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public LoadAvatarBytes(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new LoadAvatarBytes(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LoadAvatarBytes) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        Context context = this.context;
        Uri uri = this.uri;
        try {
            String type = context.getContentResolver().getType(uri);
            // When the resolver reports no type, image/jpeg is used, so a returned Pair never
            // carries a null type.
            if (type == null) {
                type = "image/jpeg";
            }
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            // A null stream gives a null result rather than an exception.
            if (openInputStream == null) {
                return null;
            }
            byte[] bArr;
            try {
                bArr = ByteStreamsKt.readBytes(openInputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // The stream is closed with the read failure attached, then the failure is
                    // rethrown; the outer catch turns it into null only if it is an Exception.
                    CloseableKt.closeFinally(openInputStream, th);
                    throw th2;
                }
            }
            // On success the stream is closed before the size check, so it is closed whichever
            // value is returned.
            CloseableKt.closeFinally(openInputStream, null);
            // Empty images and images over 8 MiB are rejected
            return (bArr.length == 0 || bArr.length > 8388608) ? null : new Pair(bArr, type);
        } catch (Exception e) {
            // Any Exception from the resolver or the read becomes null, but an Error is not
            // caught.
            return null;
        }
    }
}
