/*
 * Adapts a three-argument gesture callback into one call to
 * StoryEditorScreenKt.updateLayerTransform for a single fixed layer. The three arguments are an
 * Offset pan, a scale and a rotation. The captured layer list and four state holders are passed
 * through unchanged, so the editor's transform state is read and written there, not here.
 */
package app.ui.stories;

import androidx.compose.ui.geometry.Offset;

public final class DragEndAction implements kotlin.jvm.functions.Function3 {
    /**
     * Id of the layer that every invocation targets; it is passed to updateLayerTransform as the
     * sixth argument.
     */
    public final String layerId;
    public final androidx.compose.runtime.snapshots.SnapshotStateList layers;
    public final androidx.compose.runtime.MutableFloatState firstFloatState;
    public final androidx.compose.runtime.MutableFloatState secondFloatState;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;

    public DragEndAction(String str, androidx.compose.runtime.snapshots.SnapshotStateList snapshotStateList, androidx.compose.runtime.MutableFloatState mutableFloatState, androidx.compose.runtime.MutableFloatState mutableFloatState2, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2)
    {
        this.layerId = str;
        this.layers = snapshotStateList;
        this.firstFloatState = mutableFloatState;
        this.secondFloatState = mutableFloatState2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The Offset arrives boxed. unbox_impl yields its packed long, and getX_impl and getY_impl
        // below read the two floats back out of that long.
        long j = ((Offset) obj).unbox_impl();
        // Scale and rotation are read through Number.floatValue, so either a Float or a Double
        // argument works.
        float scale = ((Number) obj2).floatValue();
        float rotation = ((Number) obj3).floatValue();
        float deltaX = androidx.compose.ui.geometry.Offset.getX_impl(j);
        float deltaY = androidx.compose.ui.geometry.Offset.getY_impl(j);
        // The argument order must match updateLayerTransform: layers, two float states, two
        // states, layer id, then dx, dy, scale, rotation.
        app.ui.stories.StoryEditorScreenKt.updateLayerTransform(this.layers, this.firstFloatState, this.secondFloatState, this.firstState, this.secondState, this.layerId, deltaX, deltaY, scale, rotation);
        return app.core.UnitValue.INSTANCE;
    }
}
