/*
 * Wraps one call to loadGalleryItems on the captured context and text as a coroutine body, so a
 * caller can run it through a coroutine builder and receive whatever that call returns as the
 * coroutine's result.
 */
package app.ui.stories;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

/**
 * Loads media items for the given text with 0 as the second argument, unlike ItemCountCoroutine,
 * which passes the count of images the list holds.
 */
public final class ContextTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String text;

    /**
     * Only context and text are captured; create does not store the scope argument, so each new
     * instance differs from its template only in its continuation.
     */
    public ContextTextCoroutine(Context context, String text, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ContextTextCoroutine(this.context, this.text, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ContextTextCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String text = this.text;
        // loadGalleryItems takes no continuation here, so its value is returned directly and this
        // body never suspends.
        return StoryCreatePickerKt.loadGalleryItems(this.context, 0, text);
    }
}
