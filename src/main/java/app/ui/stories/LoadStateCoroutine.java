package app.ui.stories;

/**
 * Copies a Coil painter state into a boolean state.
 */
public final class LoadStateCoroutine extends app.coroutines.SuspendLambda implements app.functions.Function2 {
    public final coil.compose.AsyncImagePainter.State imageState;
    public final androidx.compose.runtime.MutableState loadedState;

    public LoadStateCoroutine(coil.compose.AsyncImagePainter.State state, androidx.compose.runtime.MutableState mutableState, app.coroutine.context.Continuation continuation) {
        super(2, continuation);
        this.imageState = state;
        this.loadedState = mutableState;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation continuation) {
        // The image state is fixed per instance, so a changed painter state needs a new coroutine
        // to be reflected.
        return new LoadStateCoroutine(this.imageState, this.loadedState, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadStateCoroutine) create((app.async.CoroutineScope) obj, (app.coroutine.context.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutineSingletons = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        coil.compose.AsyncImagePainter.State state = this.imageState;
        // Success and Error both give true. Only Loading and Empty give false, so a failed load
        // still counts as loaded.
        boolean loaded = !(state instanceof coil.compose.AsyncImagePainter.State.Loading) && !(state instanceof coil.compose.AsyncImagePainter.State.Empty);
        int initialPage = app.ui.stories.HighlightScreen.initialPage;
        this.loadedState.setValue(Boolean.valueOf(loaded));
        return app.core.UnitValue.INSTANCE;
    }
}
