/*
 * Restart lambda that re-invokes BusinessChatLabelChip with the title, preview, modifier and flag
 * values captured at construction, for when the Compose runtime recomposes that chip. Both switch
 * branches make the identical call, so the selector field does not change the result.
 */
package app.ui.business;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatLabelChipLambda implements Function2 {
    public final int $$changed;
    public final String $preview;
    public final String $title;
    public final int $$default;
    public final Modifier $modifier;
    public final int $$changed1;

    /**
     * Note the argument order: i3 becomes the branch selector, i the change flags and i2 the
     * default mask.
     */
    public ChatLabelChipLambda(String str, String str2, Modifier modifier, int i, int i2, int i3) {
        this.$$changed = i3;
        this.$title = str;
        this.$preview = str2;
        this.$modifier = modifier;
        this.$$changed1 = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$changed) {
            case 0:
                Composer composer = (Composer) obj;
                Number number = (Number) obj2;
                // The int argument supplied by the runtime is unboxed but not used; the stored
                // flags are passed on instead.
                number.intValue();
                // OR-ing 1 into the stored flags before updateChangedFlags marks the call to be
                // recomposed. The default mask passes through untouched, so parameters omitted at
                // the first call keep their defaults.
                BusinessSettingsKt.BusinessChatLabelChip(this.$title, this.$preview, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed1 | 1), this.$$default);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                Number number2 = (Number) obj2;
                number2.intValue();
                BusinessSettingsKt.BusinessChatLabelChip(this.$title, this.$preview, this.$modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed1 | 1), this.$$default);
                return Unit.INSTANCE;
        }
    }
}
