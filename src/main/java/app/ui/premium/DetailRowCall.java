/*
 * Captures every argument of the premium home composable so it can be replayed later as a
 * Function2 that takes a Composer and an Integer. invoke passes the stored values through
 * unchanged and returns the shared unit value. The three Function0 fields are forwarded as
 * callbacks, and the int field is passed in the position of the changed mask.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailRowCall implements Function2 {
    public final boolean $showExpireTbPanel;
    public final String $valueVoting;
    public final String $userMessageText;
    public final double $videoGif;
    public final String $value;
    public final Function0 $startReplaceGroup;
    public final Function0 $onTransaction;
    public final Function0 $ActionItem;
    public final int $viewmodel;

    public DetailRowCall(boolean z, String str, String str2, double d5, String str3, Function0 callback, Function0 callback2, Function0 callback3, int i) {
        this.$showExpireTbPanel = z;
        this.$valueVoting = str;
        this.$userMessageText = str2;
        this.$videoGif = d5;
        this.$value = str3;
        this.$startReplaceGroup = callback;
        this.$onTransaction = callback2;
        this.$ActionItem = callback3;
        this.$viewmodel = i;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        ((Integer) value2).intValue();
        PremiumScreenKt.premiumHome(this.$showExpireTbPanel, this.$valueVoting, this.$userMessageText, this.$videoGif, this.$value, this.$startReplaceGroup, this.$onTransaction, this.$ActionItem, composer, this.$viewmodel);
        return UnitValue.INSTANCE;
    }
}
