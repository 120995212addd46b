/*
 * One-argument slider callback that turns a Float into a transform update for one layer through
 * StoryEditorScreenKt.updateLayerTransform. Variant 0 treats the value as a scale, with zero pan
 * and zero rotation. Any other variant treats it as a rotation, with zero pan and scale 1. The
 * layer's id is read on every call.
 */
package app.ui.stories;

public final class SliderChangeAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final StoryLayer layer;
    public final androidx.compose.runtime.snapshots.SnapshotStateList layers;
    public final androidx.compose.runtime.MutableFloatState firstFloatState;
    public final androidx.compose.runtime.MutableFloatState secondFloatState;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;

    public SliderChangeAction(StoryLayer storyLayer, androidx.compose.runtime.snapshots.SnapshotStateList snapshotStateList, androidx.compose.runtime.MutableFloatState mutableFloatState, androidx.compose.runtime.MutableFloatState mutableFloatState2, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, int i) {
        this.variant = i;
        this.layer = storyLayer;
        this.layers = snapshotStateList;
        this.firstFloatState = mutableFloatState;
        this.secondFloatState = mutableFloatState2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The value must be a boxed Float; any other Number type would throw
                // ClassCastException.
                float scale = ((Float) obj).floatValue();
                // The argument order follows updateLayerTransform: layers, two float states, two
                // states, layer id, dx, dy, scale, rotation.
                app.ui.stories.StoryEditorScreenKt.updateLayerTransform(this.layers, this.firstFloatState, this.secondFloatState, this.firstState, this.secondState, this.layer.getId(), 0.0f, 0.0f, scale, 0.0f);
                return app.core.UnitValue.INSTANCE;
            default:
                float rotation = ((Float) obj).floatValue();
                // Scale is fixed at 1.0 while the slider value is passed as rotation; for example
                // 45f becomes rotation 45 at unit scale.
                app.ui.stories.StoryEditorScreenKt.updateLayerTransform(this.layers, this.firstFloatState, this.secondFloatState, this.firstState, this.secondState, this.layer.getId(), 0.0f, 0.0f, 1.0f, rotation);
                return app.core.UnitValue.INSTANCE;
        }
    }
}
