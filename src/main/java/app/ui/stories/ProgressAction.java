/*
 * Holds one of two zero-argument actions, chosen by the constructor used. Variant 0 writes the
 * captured float into a MutableFloatState and returns Unit. Variant 1 returns a Float computed
 * from the captured progress and file.
 */
package app.ui.stories;

// Either stores a value into a float state, or reports progress (1 once a file is present).
public final class ProgressAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final float progress;
    /**
     * Holds a MutableFloatState in variant 0 and a File, which may be null, in variant 1. invoke
     * casts it by variant.
     */
    public final Object resultProvider;

    public ProgressAction(float progress, androidx.compose.runtime.MutableFloatState state)
    {
        variant = 0;
        this.progress = progress;
        resultProvider = state;
    }

    public ProgressAction(java.io.File file, float progress) {
        this.variant = 1;
        this.resultProvider = file;
        this.progress = progress;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float progress = this.progress;
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.MutableFloatState mutablefloatstate = (androidx.compose.runtime.MutableFloatState) this.resultProvider;
                float paddingLarge = app.ui.stories.StoryEditorScreenKt.paddingLarge;
                mutablefloatstate.setFloatValue(progress);
                return app.core.UnitValue.INSTANCE;
            default:
                java.io.File file = (java.io.File) this.resultProvider;
                // With no file, the captured progress is clamped to 0..1, so 1.3 gives 1.0 and
                // -0.2 gives 0.0. Any non-null file gives 1.0 whatever the progress is.
                return file == null ? kotlin.ranges.RangesKt.coerceIn(progress, 0.0f, 1.0f) : 1.0f;
        }
    }
}
