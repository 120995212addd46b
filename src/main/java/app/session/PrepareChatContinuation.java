package app.session;

import me.twin.app.AppViewModel;

// Continuation state for AppViewModel.prepareChat.
public final class PrepareChatContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AppViewModel viewModel;
    public String chatId;
    public Object result;
    public int label;
    public final AppViewModel modelRef;

    public PrepareChatContinuation(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.modelRef = appViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value so prepareChat can read it when it is re-entered with this
        // object and a null first argument.
        this.result = obj;
        // The sign bit marks the call as a resume of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return this.modelRef.prepareChat(null, this);
    }
}
