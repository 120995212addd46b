/*
 * Single-argument suspend body that calls addAccount on the captured ApiClient with the string
 * fixed at construction and the string currently held in a MutableState, and returns that call's
 * result. create copies the three captured values onto a new continuation, and invoke runs that
 * copy.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class StringLookupLambda extends SuspendLambda implements Function1<Object, Object> {
    public final ApiClient $staticContext;
    public final MutableState $staticContext1;
    public final String $this_bindRecordsSafe;

    public StringLookupLambda(ApiClient apiClient, String str, MutableState mutableState, Continuation continuation) {
        // Arity 1, because the only argument is the continuation; there is no CoroutineScope
        // argument as in the two-argument bodies.
        super(1, continuation);
        this.$staticContext = apiClient;
        this.$this_bindRecordsSafe = str;
        this.$staticContext1 = mutableState;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new StringLookupLambda(this.$staticContext, this.$this_bindRecordsSafe, this.$staticContext1, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((StringLookupLambda) create((Continuation) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not when the lambda is built, so edits made in
        // between are sent; a non-String value fails the cast, while null passes through.
        String str = (String) this.$staticContext1.getValue();
        return this.$staticContext.addAccount(this.$this_bindRecordsSafe, str);
    }
}
