/*
 * Coroutine body that hides a sheet by writing false to its visibility state through the chat icon
 * button helper. It has no suspension point, so a launch performs the write once and finishes with
 * Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissSheetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;
    public DismissSheetCoroutine(MutableState state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DismissSheetCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DismissSheetCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;


        // Rethrows if the resumed result carries a failure, so the state is written only on
        // success.
        kotlin.ResultKt.throwOnFailure(result);
        app.ui.chat.IconButtonComposable.setVisible(this.state, false);
        return Unit.INSTANCE;
    }
}
