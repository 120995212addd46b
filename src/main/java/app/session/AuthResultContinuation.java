package app.session;

import me.twin.app.AppViewModel;

// Continuation state for AppViewModel.handleAuthResult.
public final class AuthResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public AppViewModel viewModel;
    public Object result;
    public final AppViewModel modelRef;

    public AuthResultContinuation(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.modelRef = appViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value so handleAuthResult can read it when it is re-entered with this
        // object and a null first argument.
        this.result = obj;
        // The sign bit marks the call as a resume of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return this.modelRef.handleAuthResult(null, this);
    }
}
