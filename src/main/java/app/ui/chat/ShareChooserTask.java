/*
 * Coroutine body with no suspension points: invokeSuspend wraps the stored Intent in a titled
 * chooser, starts it from the stored Context, and returns UnitValue.INSTANCE. create ignores the
 * CoroutineScope receiver and only copies context and intent into a new instance, which invoke
 * runs at once.
 */
package app.ui.chat;

import android.content.Context;
import android.content.Intent;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

/**
 * Открывает системный выбор «Поделиться» для переданного Intent.
 */
public final class ShareChooserTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Intent intent;

    public ShareChooserTask(Context context, Intent intent, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // No scope is kept, because the body never reads it.
        return new ShareChooserTask(this.context, this.intent, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((ShareChooserTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The chooser wraps the caller's intent as its target; the flag on the next line is added
        // to the chooser, not to the wrapped intent.
        Intent createChooser = Intent.createChooser(this.intent, "Поделиться");
        createChooser.addFlags(268435456);
        // Any exception from startActivity propagates out of invokeSuspend to whoever runs this
        // coroutine.
        this.context.startActivity(createChooser);
        return UnitValue.INSTANCE;
    }
}
