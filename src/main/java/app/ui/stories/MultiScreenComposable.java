/*
 * Captures a label, a colour, a click handler and a changed mask once. On each invoke it forwards
 * them, along with the Composer, to the composable that kind selects: 0 calls metaChip, 1 calls
 * updateSheetAction and 2 calls actionChip. Any other value, negative numbers included, calls
 * sendOptionRow. None of the targets takes a default mask.
 */
package app.ui.stories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.chat.ChannelCommentsScreenKt;
import app.ui.chat.FileSendOptionsSheetKt;
import app.ui.chat.IconButtonComposable;

/**
 * Serves four composables that share the (String, long, kotlin.jvm.functions.Function0) shape. kind picks the target,
 * and any value above 2 falls through to sendOptionRow.
 */
public final class MultiScreenComposable implements Function2 {
    /**
     * Fixed at construction, and read only by the switch in invoke.
     */
    public final int kind;
    public final String $label;
    public final long $containerColor;
    public final Function0 $onClick;
    /**
     * Shared by all four branches. Each branch ORs 1 into it before updateChangedFlags, so a
     * stored 6 is sent as updateChangedFlags(7).
     */
    public final int $$changed;

    public MultiScreenComposable(String label, long containerColor, Function0 onClick, int changed, int kind) {
        this.kind = kind;
        this.$label = label;
        this.$containerColor = containerColor;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // $$changed is passed with the force bit set and run through
                // updateChangedFlags.
                StoryEditorScreenKt.metaChip(this.$label, this.$containerColor, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // Same argument order and mask handling as metaChip. The target lives in the chat
                // package.
                ChannelCommentsScreenKt.updateSheetAction(this.$label, this.$containerColor, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return UnitValue.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                IconButtonComposable.actionChip(this.$label, this.$containerColor, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // Reached for every kind other than 0, 1 or 2.
                FileSendOptionsSheetKt.sendOptionRow(this.$label, this.$containerColor, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return UnitValue.INSTANCE;
            }
        }
    }
}
