package app.ui.stories;

import androidx.compose.runtime.Composer;

/**
 * Calls ValueSlider again with the captured arguments. The second invoke argument is ignored and
 * the captured changed flags, with the force bit set, are passed instead.
 */
public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final float value;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final int changed;

    public ScreenContentLambda(float value, kotlin.jvm.functions.Function1 onValueChange, kotlin.jvm.functions.Function0 onDismiss, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        StoryEditorScreenKt.ValueSlider(value, onValueChange, onDismiss, composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
