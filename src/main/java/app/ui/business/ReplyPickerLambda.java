/*
 * Restart lambda shared by three picker composables that each take an option list, a select
 * callback and a dismiss callback. The selector chosen at construction routes invoke to the
 * quick-reply picker sheet (0), a generic option picker sheet (1) or an option picker menu (any
 * other value).
 */
package app.ui.business;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.ui.chat.IconButtonComposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReplyPickerLambda implements Function2 {
    // Selects which picker composable is rendered.
    public final int $$changed;
    public final Function0 $onDismiss;
    public final Function1 $onSelect;
    public final List $options;
    public final int $$changed1;

    /**
     * The last constructor argument is the selector and the fourth the change flags, the reverse
     * of the field order.
     */
    public ReplyPickerLambda(List list, Function1 valueCallback, Function0 actionCallback, int i, int i2) {
        this.$$changed = i2;
        this.$options = list;
        this.$onSelect = valueCallback;
        this.$onDismiss = actionCallback;
        this.$$changed1 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$changed) {
            case 0:
                Composer composer = (Composer) obj;
                Number number = (Number) obj2;
                // The runtime's int argument is unboxed but discarded in every branch.
                number.intValue();
                // Only this branch ORs in 1 and runs the flags through updateChangedFlags; the
                // other two branches pass the stored flags exactly as given.
                BusinessSettingsKt.BusinessQuickReplyPickerSheet(this.$options, this.$onSelect, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed1 | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                Number number2 = (Number) obj2;
                number2.intValue();
                IconButtonComposable.OptionPickerSheet(this.$options, this.$onSelect, this.$onDismiss, composer2, this.$$changed1);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                Number number3 = (Number) obj2;
                number3.intValue();
                // default catches every selector other than 0 and 1, so any unexpected value
                // renders the menu.
                IconButtonComposable.OptionPickerMenu(this.$options, this.$onSelect, this.$onDismiss, composer3, this.$$changed1);
                return Unit.INSTANCE;
        }
    }
}
