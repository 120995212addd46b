/*
 * Calls ProfileGiftsUiKt.ShowGiftOutlineChip again with the seven stored values: text, three
 * button flags, the click handler and the change and default masks. Only the composer comes from
 * the call.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class GiftSectionWrapper implements kotlin.jvm.functions.Function2 {
    public final String $text;
    public final boolean $withCommentButton;
    public final Function0 $onClick;
    public final boolean $withDetailsButton;
    public final boolean $withExtraButton;
    public final int changed;
    public final int defaults;

    public GiftSectionWrapper(String str, boolean z, Function0 actionCallback, boolean z2, boolean z3, int i, int i2) {
        this.$text = str;
        this.$withCommentButton = z;
        this.$onClick = actionCallback;
        this.$withDetailsButton = z2;
        this.$withExtraButton = z3;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = this.changed;
        int i2 = this.defaults;
        ProfileGiftsUiKt.ShowGiftOutlineChip(this.$text, this.$withCommentButton, this.$onClick, this.$withDetailsButton, this.$withExtraButton, composer, i, i2);
        return UnitValue.INSTANCE;
    }
}
