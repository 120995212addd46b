/*
 * Callback that writes an int into one shared MutableIntState, with variant choosing the rule.
 * Variants 0 and 1 take a boxed Integer and store it as given. Variants 2 to 4 take an IntSize and
 * keep the largest width reported so far. Any other variant takes an IntSize and copies its width
 * whenever that width is positive.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class IntSizeWidthTracker implements Function1 {
    public final MutableIntState $groupId;
    public final int variant;

    public IntSizeWidthTracker(MutableIntState mutableIntState, int i) {
        this.variant = i;
        this.$groupId = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int intValue;
        switch (this.variant) {
            case 0:
                // Unboxing means a null argument throws; any value, including zero or a negative
                // number, overwrites the state.
                intValue = ((Integer) obj).intValue();
                this.$groupId.setIntValue(intValue);
                return UnitValue.INSTANCE;
            case 1:
                intValue = ((Integer) obj).intValue();
                this.$groupId.setIntValue(intValue);
                return UnitValue.INSTANCE;
            case 2:
                long packedSize = ((IntSize) obj).unbox_impl();
                // Width only grows here: with 120 stored, a width of 90 is ignored and 150
                // replaces it, so the state ends at the widest size seen.
                if (IntSize.getWidth_impl(packedSize) > this.$groupId.getIntValue()) {
                    this.$groupId.setIntValue(IntSize.getWidth_impl(packedSize));
                }
                return UnitValue.INSTANCE;
            case 3:
                long packedSize2 = ((IntSize) obj).unbox_impl();
                if (IntSize.getWidth_impl(packedSize2) > this.$groupId.getIntValue()) {
                    this.$groupId.setIntValue(IntSize.getWidth_impl(packedSize2));
                }
                return UnitValue.INSTANCE;
            case 4:
                long packedSize3 = ((IntSize) obj).unbox_impl();
                if (IntSize.getWidth_impl(packedSize3) > this.$groupId.getIntValue()) {
                    this.$groupId.setIntValue(IntSize.getWidth_impl(packedSize3));
                }
                return UnitValue.INSTANCE;
            default:
                long packedSize4 = ((IntSize) obj).unbox_impl();
                // A zero width is skipped, so it cannot wipe a known width; unlike cases 2 to 4, a
                // smaller positive width does replace a larger one, e.g. stored 300 and new 180
                // gives 180.
                if (IntSize.getWidth_impl(packedSize4) > 0) {
                    MutableIntState mutableIntState = this.$groupId;
                    // Writes only on a real change: stored 200 and new 200 leaves the state
                    // untouched.
                    if (IntSize.getWidth_impl(packedSize4) != mutableIntState.getIntValue()) {
                        this.$groupId.setIntValue(IntSize.getWidth_impl(packedSize4));
                    }
                }
                return UnitValue.INSTANCE;
        }
    }
}
