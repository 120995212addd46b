/*
 * Coroutine body that reads the whole file at the captured path into a byte array and returns it.
 * create makes a new instance with the same path for each start.
 */
package app.ui.chat;

import java.io.File;

public final class ReadFileCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final String path;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReadFileCoroutine2(this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileCoroutine2) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(current);
        // The whole file is held in memory. A missing or unreadable path makes readBytes throw,
        // which ends the coroutine with that exception.
        return kotlin.io.FilesKt.readBytes(new File(this.path));
    }

    public ReadFileCoroutine2(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }
}
