/*
 * Maps one Coil AsyncImagePainter state to two Compose flags, loadingState and errorState, the
 * second of which this code only ever turns on. Loading and Empty clear loadingState, and any
 * other non-error state sets it. Error either sets loadingState or turns on errorState, depending
 * on whether errorState is already active and whether imageUrl differs from previousUrl.
 */
package app.ui.stories;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;
import coil.compose.AsyncImagePainter;

public final class ImageStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AsyncImagePainter.State painterState;
    public final String imageUrl;
    public final String previousUrl;
    public final MutableState loadingState;
    public final MutableState errorState;

    public ImageStateCoroutine(AsyncImagePainter.State state, String imageUrl, String previousUrl, MutableState loadingState, MutableState errorState, Continuation continuation) {
        super(2, continuation);
        this.painterState = state;
        this.imageUrl = imageUrl;
        this.previousUrl = previousUrl;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageStateCoroutine(this.painterState, this.imageUrl, this.previousUrl, this.loadingState, this.errorState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ImageStateCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AsyncImagePainter.State state = this.painterState;
        boolean loading = state instanceof AsyncImagePainter.State.Loading;
        String url = this.imageUrl;
        MutableState mutableState = this.loadingState;
        if (loading || (state instanceof AsyncImagePainter.State.Empty)) {
            int marker = StoryViewerScreenKt.initMarker;
            mutableState.setValue(false);
        } else if (state instanceof AsyncImagePainter.State.Error) {
            MutableState fallbackState = this.errorState;
            // isActive is read from errorState; once it reports true, every later Error only sets
            // loadingState true.
            if (!StoryViewerScreenKt.isActive(fallbackState)) {
                // Example: with errorState not yet active, imageUrl "b.jpg" and previousUrl
                // "a.jpg" turn errorState on and loadingState off; an imageUrl that is blank or
                // equals previousUrl offers nothing new, so loadingState is set true instead.
                if (StringsKt.isBlank(url) || url.equals(this.previousUrl)) {
                    mutableState.setValue(true);
                } else {
                    fallbackState.setValue(true);
                    mutableState.setValue(false);
                }
            } else {
                mutableState.setValue(true);
            }
        } else {
            int marker = StoryViewerScreenKt.initMarker;
            // Any state that is not Loading, Empty or Error, such as Success, sets loadingState
            // true.
            mutableState.setValue(true);
        }
        return UnitValue.INSTANCE;
    }
}
