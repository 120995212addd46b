/*
 * Coroutine step that trims a captured string and, if anything non-blank remains, stores it in a
 * MutableState and then runs a completion callback. create binds a copy of the captured values to
 * a new continuation. invoke runs that copy's invokeSuspend immediately and returns Unit. Null or
 * whitespace-only input leaves the state unchanged and skips the callback.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class TrimAndSetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $onDone;
    public final String $rawText;
    public final MutableState<String> $textState;

    public TrimAndSetCoroutine(String str, Function0 actionCallback, MutableState<String> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$rawText = str;
        this.$onDone = actionCallback;
        this.$textState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function0 actionCallback = this.$onDone;
        MutableState<String> mutableState = this.$textState;
        return new TrimAndSetCoroutine(this.$rawText, actionCallback, mutableState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        TrimAndSetCoroutine coroutine = (TrimAndSetCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.$rawText;
        // Null input becomes the empty string. For example, "  tag " becomes "tag", while "   "
        // becomes empty and is rejected below.
        String obj2 = str != null ? StringsKt.trim(str).toString() : null;
        if (obj2 == null) {
            obj2 = "";
        }
        if (!StringsKt.isBlank(obj2)) {
            // The state is written before onDone runs, so the callback sees the trimmed value.
            this.$textState.setValue(obj2);
            this.$onDone.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
