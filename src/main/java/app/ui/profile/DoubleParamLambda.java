/*
 * Captures a balance and a changed mask so that balanceChip can be recomposed later with the same
 * values. invoke ignores its second argument and returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class DoubleParamLambda implements Function2 {
    public final double balance;
    public final int changed;

    public DoubleParamLambda(int i, double d) {
        this.balance = d;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        AvatarFramesShopKt.balanceChip(this.balance, composer, this.changed);
        return UnitValue.INSTANCE;
    }
}
