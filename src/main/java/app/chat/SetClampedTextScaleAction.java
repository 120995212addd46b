/*
 * Suspend block that writes a text scale, clamped to a fixed range, under text_scale in
 * MutablePreferences; create binds it to the preferences and invoke runs it at once.
 */
package app.chat;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetClampedTextScaleAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    /**
     * Raw requested scale; it stays unclamped here and is only limited when written.
     */
    public final float textScale;

    public SetClampedTextScaleAction(float textScale, Continuation continuation) {
        super(2, continuation);
        this.textScale = textScale;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each new instance carries the same requested scale.
        SetClampedTextScaleAction setClampedTextScaleAction = new SetClampedTextScaleAction(this.textScale, continuation);
        setClampedTextScaleAction.prefs = value;
        return setClampedTextScaleAction;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        return ((SetClampedTextScaleAction) create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before writing.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> userIdKey = PreferenceKeys.userIdKey;
        Preferences.Key<Float> key = PreferenceKeys.textScaleKey;
        float scale = this.textScale;
        // coerceIn limits the value to 0.85 through 1.25 inclusive: 1.4 is stored as 1.25, 0.5 as
        // 0.85, and 1.0 unchanged.
        mutablePreferences.set(key, new Float(RangesKt.coerceIn(scale, 0.85f, 1.25f)));
        return UnitValue.INSTANCE;
    }
}
