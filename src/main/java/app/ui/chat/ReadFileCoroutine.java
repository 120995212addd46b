/*
 * Coroutine body that reads the whole file at the stored path as UTF-8 text and returns that text
 * as its result. create copies the path into a new instance, and invoke runs it immediately.
 */
package app.ui.chat;

import java.io.File;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

/**
 * Читает текст файла по пути [path].
 */
public final class ReadFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String path;

    public ReadFileCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadFileCoroutine(this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The read happens synchronously inside invokeSuspend, so it occupies whichever thread
        // runs the coroutine. A missing or unreadable file throws from here instead of producing a
        // value.
        return FilesKt.readText(new File(this.path), Charsets.UTF_8);
    }
}
