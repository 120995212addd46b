/*
 * Writes a pending text into a MutableState after trimming it. Null or blank text returns without
 * calling onConsumed; otherwise onConsumed runs first and then the trimmed string becomes the
 * state's value.
 */
package app.ui.nav;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.MutableState;

public final class SetStateSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final String text;

    public final kotlin.jvm.functions.Function0 onConsumed;

    public final MutableState state;

    public SetStateSuspend(String text, kotlin.jvm.functions.Function0 onConsumed, MutableState state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.text = text;
        this.onConsumed = onConsumed;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.jvm.functions.Function0 actionCallback = this.onConsumed;
        return new SetStateSuspend(this.text, actionCallback, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetStateSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String text = this.text;
        // Example: "  hi  " is stored as "hi", and null is treated as "".
        String string = text != null ? kotlin.text.StringsKt.trim(text).toString() : null;
        if (string == null) {
            string = "";
        }
        if (kotlin.text.StringsKt.isBlank(string)) {
            return kotlin.Unit.INSTANCE;
        }
        this.onConsumed.invoke();
        CubicBezierEasing easing = ChatAppKt.easing;
        // Only the trimmed value is stored; blank text never reaches this line, so it leaves the
        // state untouched.
        this.state.setValue(string);
        return kotlin.Unit.INSTANCE;
    }
}
