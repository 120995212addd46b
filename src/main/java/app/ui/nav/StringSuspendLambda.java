/*
 * A two-argument suspend lambda whose body only rethrows a failed result and returns Unit. The
 * no-argument constructor makes an instance with no completion, and create builds a new one bound
 * to the given continuation through the two-argument constructor.
 */
package app.ui.nav;

public final class StringSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public StringSuspendLambda() {
        super(2, null);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StringSuspendLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is discarded, and invoke always returns kotlin.Unit.INSTANCE. A
        // non-String first argument throws ClassCastException.
        StringSuspendLambda continuation = (StringSuspendLambda) create((String) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result resumed into the body is thrown here; any other value ends in Unit.
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Used by create; i is the arity handed to SuspendLambda, and create passes 2.
     */
    public StringSuspendLambda(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }
}
