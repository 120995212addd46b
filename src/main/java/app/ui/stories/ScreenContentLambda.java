package app.ui.stories;

import androidx.compose.runtime.Composer;

/**
 * Calls ValueSlider again with the captured arguments. The second invoke argument is ignored and
 * the captured changed flags are passed instead.
 */
public final class ScreenContentLambda implements P2.e_2 {
    public final float value;
    public final P2.c_2 onValueChange;
    public final P2.a_2 onDismiss;
    public final int changed;

    public ScreenContentLambda(float value, P2.c_2 onValueChange, P2.a_2 onDismiss, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        StoryEditorScreenKt.ValueSlider(value, onValueChange, onDismiss, composer, changed);
        return C2.B_2.a;
    }
}
