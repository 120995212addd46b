/*
 * Calls the gift detail sheet composable again with the fourteen values stored at construction.
 * Each value is captured once and forwarded in constructor order, so the argument layout must
 * match ProfileGiftsUiKt.ShowProfileGiftDetailSheet exactly. Only the composer comes from the
 * call; the caller's flag value is ignored.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;

import app.api.TwintyProfileGift;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GiftMarketplaceContent implements kotlin.jvm.functions.Function2 {
    public final TwintyProfileGift gift;
    /**
     * Passed as the second argument of the detail sheet, right after the gift.
     */
    public final int index;
    public final boolean $isPremium;
    public final boolean $isPremium2;
    public final boolean $isPremiumSingle;
    public final boolean $isSelectGift;
    public final Function0 $onClickMore;
    public final Function0 $tuple;
    public final Function0 $required;
    public final Function0 $onDoComment;
    public final Function0 $onProfileChange2;
    /**
     * The only Function1 among the callbacks; it goes last in the callback group, after the five
     * Function0 values.
     */
    public final Function1 $onProfileChange;
    /**
     * Change and default bitmasks are forwarded untouched; unlike ProfileGiftsSectionWrapper, no
     * bit is forced here.
     */
    public final int changed;
    public final int defaults;

    public GiftMarketplaceContent(TwintyProfileGift profileGift, int i, boolean z, boolean z2, boolean z3, boolean z4, Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, Function0 actionCallback4, Function0 actionCallback5, Function1 valueCallback, int i2, int i3) {
        this.gift = profileGift;
        this.index = i;
        this.$isPremium = z;
        this.$isPremium2 = z2;
        this.$isPremiumSingle = z3;
        this.$isSelectGift = z4;
        this.$onClickMore = actionCallback;
        this.$tuple = actionCallback2;
        this.$required = actionCallback3;
        this.$onDoComment = actionCallback4;
        this.$onProfileChange2 = actionCallback5;
        this.$onProfileChange = valueCallback;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = this.changed;
        int i2 = this.defaults;
        // Order follows the constructor: gift, index, four booleans, five Function0 callbacks,
        // then the Function1. Swapping two callbacks of the same type still compiles but wires the
        // wrong actions.
        ProfileGiftsUiKt.ShowProfileGiftDetailSheet(this.gift, this.index, this.$isPremium, this.$isPremium2, this.$isPremiumSingle, this.$isSelectGift, this.$onClickMore, this.$tuple, this.$required, this.$onDoComment, this.$onProfileChange2, this.$onProfileChange, composer, i, i2);
        return UnitValue.INSTANCE;
    }
}
