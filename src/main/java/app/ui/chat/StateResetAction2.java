/*
 * One Function0 type whose invoke runs one of fourteen small updates on two captured MutableState
 * holders, chosen by variant. Some variants reset both holders, some write the second only when
 * the first holds false, and variants 8 to 12 pass the first to setOpenState with false and set
 * the second to true. The first holder is read or written as a set, Boolean or String depending on
 * the branch, so each variant needs holders whose value types match its branch.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

import java.util.LinkedHashSet;

import kotlin.Pair;
import kotlin.Unit;

public final class StateResetAction2 implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 to 12 select their own case; any other value, e.g. 13 or -1, takes the default
     * branch.
     */
    public final int variant;
    public final MutableState $dismissedDuringRestore$delegate;
    public final MutableState $value$delegate;

    public StateResetAction2(int i, MutableState mutableState, MutableState mutableState2) {
        this.variant = i;
        this.$dismissedDuringRestore$delegate = mutableState;
        this.$value$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A new empty LinkedHashSet is created on each call, so no set instance is shared
                // between resets; the second holder becomes the empty string.
                this.$dismissedDuringRestore$delegate.setValue(new LinkedHashSet());
                this.$value$delegate.setValue("");
                return Unit.INSTANCE;
            case 1:
                // The second holder is set to null only when the first holds false; a true leaves
                // both untouched, and a non-Boolean value makes the cast throw ClassCastException.
                if (!((Boolean) this.$dismissedDuringRestore$delegate.getValue()).booleanValue()) {
                    this.$value$delegate.setValue(null);
                }
                return Unit.INSTANCE;
            case 2:
                // In this branch the first holder must hold a String; the second receives a Pair
                // of the collectProfileImages result for it and the index 0.
                String str = (String) this.$dismissedDuringRestore$delegate.getValue();
                this.$value$delegate.setValue(new Pair(PhotoViewer.collectProfileImages(str, null), 0));
                return Unit.INSTANCE;
            case 3:
                // Same guard as case 1, but the second holder is set to false instead of null.
                if (!((Boolean) this.$dismissedDuringRestore$delegate.getValue()).booleanValue()) {
                    this.$value$delegate.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 4:
                if (!((Boolean) this.$dismissedDuringRestore$delegate.getValue()).booleanValue()) {
                    this.$value$delegate.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 5:
                // Unlike the guarded cases, this writes both holders unconditionally: false to the
                // first, null to the second.
                this.$dismissedDuringRestore$delegate.setValue(Boolean.FALSE);
                this.$value$delegate.setValue(null);
                return Unit.INSTANCE;
            case 6:
                // setFlagState gets false for the first holder, then setToggleState gets true for
                // the second, in that order.
                IconButtonComposable.setFlagState(this.$dismissedDuringRestore$delegate, false);
                IconButtonComposable.setToggleState(this.$value$delegate, true);
                return Unit.INSTANCE;
            case 7:
                this.$dismissedDuringRestore$delegate.setValue(null);
                this.$value$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                // Variants 8 through 12 are identical: setOpenState gets false for the first
                // holder, then the second is set to true.
                IconButtonComposable.setOpenState(this.$dismissedDuringRestore$delegate, false);
                this.$value$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                IconButtonComposable.setOpenState(this.$dismissedDuringRestore$delegate, false);
                this.$value$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                IconButtonComposable.setOpenState(this.$dismissedDuringRestore$delegate, false);
                this.$value$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                IconButtonComposable.setOpenState(this.$dismissedDuringRestore$delegate, false);
                this.$value$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                IconButtonComposable.setOpenState(this.$dismissedDuringRestore$delegate, false);
                this.$value$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // Sets the second holder to true only when the first holds false.
                if (!((Boolean) this.$dismissedDuringRestore$delegate.getValue()).booleanValue()) {
                    this.$value$delegate.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
