/*
 * Applies one multi-touch transform step to six float states. The stored scale is multiplied by
 * the zoom factor. Rotation is added only when it passes a small threshold. The pan is added to
 * the stored offset, which is then kept inside the area by which the scaled content overflows its
 * measured size. Each call reads the current state values and writes new ones, so consecutive
 * gesture events accumulate.
 */
package app.ui.stories;

public final class DragGestureAction implements kotlin.jvm.functions.Function4 {
    public final androidx.compose.runtime.MutableFloatState scaleState;
    public final androidx.compose.runtime.MutableFloatState rotationState;
    public final androidx.compose.runtime.MutableFloatState offsetXState;
    public final androidx.compose.runtime.MutableFloatState offsetYState;
    public final androidx.compose.runtime.MutableFloatState widthState;
    public final androidx.compose.runtime.MutableFloatState heightState;

    public DragGestureAction(androidx.compose.runtime.MutableFloatState mutableFloatState, androidx.compose.runtime.MutableFloatState mutableFloatState2, androidx.compose.runtime.MutableFloatState mutableFloatState3, androidx.compose.runtime.MutableFloatState mutableFloatState4, androidx.compose.runtime.MutableFloatState mutableFloatState5, androidx.compose.runtime.MutableFloatState mutableFloatState6)
    {
        this.scaleState = mutableFloatState;
        this.rotationState = mutableFloatState2;
        this.offsetXState = mutableFloatState3;
        this.offsetYState = mutableFloatState4;
        this.widthState = mutableFloatState5;
        this.heightState = mutableFloatState6;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.ui.geometry.Offset centroid = (androidx.compose.ui.geometry.Offset) obj;
        long j2 = ((androidx.compose.ui.geometry.Offset) obj2).unbox_impl();
        float zoom = ((Number) obj3).floatValue();
        float rotation = ((Number) obj4).floatValue();
        float paddingLarge = app.ui.stories.StoryEditorScreenKt.paddingLarge;
        androidx.compose.runtime.MutableFloatState mutablefloatstate = this.scaleState;
        // The new scale is the stored scale times this event's zoom, clamped to 0.4..3.0; for
        // example 2.5 * 1.5 = 3.75 is stored as 3.0. It is stored before the offset clamp below,
        // which uses it.
        float scale = kotlin.ranges.RangesKt.coerceIn(mutablefloatstate.getFloatValue() * zoom, 0.4f, 3.0f);
        mutablefloatstate.setFloatValue(scale);
        // Rotation steps of 0.15 or less in magnitude are dropped, so small jitter during a pinch
        // does not turn the content.
        if (Math.abs(rotation) > 0.15f) {
            androidx.compose.runtime.MutableFloatState mutablefloatstate2 = this.rotationState;
            // The sum is wrapped into -180..180. Java % keeps the dividend's sign, so 170 + 20 =
            // 190 becomes 190 - 360 = -170, and -200 stays -200 after % and becomes -200 + 360 =
            // 160.
            float rotation2 = ((mutablefloatstate2.getFloatValue() + rotation) % 360.0f);
            if (rotation2 > 180.0f) {
                rotation2 -= 360.0f;
            }
            if (rotation2 < -180.0f) {
                rotation2 += 360.0f;
            }
            mutablefloatstate2.setFloatValue(rotation2);
        }
        androidx.compose.runtime.MutableFloatState mutableFloatState = this.offsetXState;
        // The pan delta is added to the stored offset before clamping, so the limit applies to the
        // accumulated position, not to this event's step alone.
        float x = androidx.compose.ui.geometry.Offset.getX_impl(j2) + mutableFloatState.getFloatValue();
        androidx.compose.runtime.MutableFloatState mutableFloatState2 = this.offsetYState;
        float y = androidx.compose.ui.geometry.Offset.getY_impl(j2) + mutableFloatState2.getFloatValue();
        float floatValue = this.widthState.getFloatValue();
        float floatValue2 = this.heightState.getFloatValue();
        kotlin.Pair clamped;
        // With no measured size yet (width or height zero or negative), the new offset is stored
        // without clamping.
        if (floatValue <= 0.0f || floatValue2 <= 0.0f) {
            clamped = new kotlin.Pair(Float.valueOf(x), Float.valueOf(y));
        } else {
            // Panning is limited to the overflow of the scaled content.
            float abs = Math.abs(scale - 1.0f) * floatValue / 2.0f;
            // The limit is half the size added or removed by scaling: width 1000 at scale 1.5
            // gives 0.5 * 1000 / 2 = 250, so x stays in -250..250. At scale 1.0 the limit is 0 and
            // panning is held at the center. Because of abs, scale 0.6 also allows 0.4 * width /
            // 2.
            float abs2 = Math.abs(scale - 1.0f) * floatValue2 / 2.0f;
            Float numClamped = kotlin.ranges.RangesKt.coerceIn(x, -abs, abs);
            Float numClamped2 = kotlin.ranges.RangesKt.coerceIn(y, -abs2, abs2);
            clamped = new kotlin.Pair(numClamped, numClamped2);
        }
        float floatValue3 = ((Number) clamped.first).floatValue();
        float floatValue4 = ((Number) clamped.second).floatValue();
        // Both offsets are written only after both clamped values are computed.
        mutableFloatState.setFloatValue(floatValue3);
        mutableFloatState2.setFloatValue(floatValue4);
        return app.core.UnitValue.INSTANCE;
    }
}
