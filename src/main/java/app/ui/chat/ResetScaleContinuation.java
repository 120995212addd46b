/*
 * Resets a zoom state to 1x when enabled is false. It sets the scale to 1, moves the offset back
 * to zero and reports the new scale of 1.0 to onScaleChanged. Nothing happens when enabled is true
 * or the scale is already exactly 1, and in those cases the callback is not called. invoke builds
 * a fresh instance and runs this body at once.
 */
package app.ui.chat;

import kotlin.ResultKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина для сброса масштаба до 1x.
 */
public final class ResetScaleContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The reset runs only while this is false.
     */
    public final boolean enabled;
    public final Function1 onScaleChanged;
    public final MutableFloatState scale;


    /**
     * Holds a boxed Offset, which is why the zero offset is wrapped before it is stored.
     */
    public final MutableState offset;

    public ResetScaleContinuation(boolean enabled, Function1 onScaleChanged,
                                  MutableFloatState scale, MutableState offset,
                                  Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.onScaleChanged = onScaleChanged;
        this.scale = scale;
        this.offset = offset;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetScaleContinuation(this.enabled, this.onScaleChanged, this.scale, this.offset, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ResetScaleContinuation continuation = (ResetScaleContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unitValue = Unit.INSTANCE;
        // The body never suspends, so every state write has finished by the time Unit is returned.
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (!this.enabled) {
            kotlin.Lazy files = PhotoViewer.httpClient;
            MutableFloatState scale = this.scale;
            // Exact float comparison; 1.0001f counts as different and triggers a reset, while 1.0f
            // skips the writes and the callback.
            if (scale.getFloatValue() != 1.0f) {
                scale.setFloatValue(1.0f);
                // MutableState stores objects, so the zero offset value is boxed into an Offset
                // instance first.
                Offset offset = Offset.box_impl(Offset.Companion.getZero_F1C5BW0());
                this.offset.setValue(offset);
                Float newScale = new Float(1.0f);
                // Called after both state writes, so the listener sees a scale of 1 and a zero
                // offset already stored.
                this.onScaleChanged.invoke(newScale);
            }
        }
        return Unit.INSTANCE;
    }
}
