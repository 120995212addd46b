/*
 * Records whether a Coil image request is no longer pending by setting the captured boolean state.
 * The flag becomes true for any painter state other than Loading or Empty. invokeSuspend has no
 * suspension point, so each launch finishes in one pass on a new instance built by create.
 */
package app.ui.stories;

public final class LoadStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final coil.compose.AsyncImagePainter.State imageState;
    public final androidx.compose.runtime.MutableState loadedState;

    public LoadStateCoroutine(coil.compose.AsyncImagePainter.State state, androidx.compose.runtime.MutableState mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.imageState = state;
        this.loadedState = mutableState;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is not kept; only the image state and the target state are carried
        // into the new instance.
        return new LoadStateCoroutine(this.imageState, this.loadedState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadStateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine is resumed with a failure, it is rethrown here before the state is
        // touched.
        kotlin.ResultKt.throwOnFailure(obj);
        coil.compose.AsyncImagePainter.State state = this.imageState;
        // Error counts as loaded as well as Success, so true means the request has settled, not
        // that an image is shown.
        boolean loaded = !(state instanceof coil.compose.AsyncImagePainter.State.Loading) && !(state instanceof coil.compose.AsyncImagePainter.State.Empty);
        int initialPage = app.ui.stories.HighlightScreen.initialPage;
        this.loadedState.setValue(Boolean.valueOf(loaded));
        return app.core.UnitValue.INSTANCE;
    }
}
