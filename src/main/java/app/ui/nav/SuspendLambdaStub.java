/*
 * A two-argument suspend lambda that performs no work: its body rethrows a failed result and
 * otherwise returns Unit. invoke requires a String first argument and runs a copy built by create
 * for the given continuation.
 */
package app.ui.nav;

public final class SuspendLambdaStub extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SuspendLambdaStub() {
        super(2, null);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendLambdaStub(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-String first argument throws ClassCastException here. Whatever invokeSuspend
        // returns is replaced by kotlin.Unit.INSTANCE.
        SuspendLambdaStub continuation = (SuspendLambdaStub) create((String) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // The only effect of the body: a failure carried in the resumed value is thrown, and
        // otherwise Unit is returned.
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Called by create with arity 2 and the supplied continuation; the public no-argument
     * constructor uses a null completion instead.
     */
    public SuspendLambdaStub(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }
}
