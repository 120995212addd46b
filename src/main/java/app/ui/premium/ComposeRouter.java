/*
 * Adapts a two-argument composable call to one of two copy rows: kind 0 renders the pay copy row,
 * and any other kind renders the top-up copy row. Both rows get the same amount, message, context
 * and changed mask. The router keeps no state beyond its constructor values, so each invoke draws
 * the same row again.
 */
package app.ui.premium;

import android.content.Context;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class ComposeRouter implements Function2 {
    public final int kind;
    public final String $amount;
    public final String $message;
    public final Context $context;
    public final int $$changed;

    public ComposeRouter(String str, String str2, Context context, int i, int i2) {
        this.kind = i2;
        this.$amount = str;
        this.$message = str2;
        this.$context = context;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        int kind = this.kind;
        Composer composer = (Composer) value;
        ((Integer) value2).intValue();
        Context context = this.$context;
        // Only 0 is matched, so every other kind, not just 1, falls through to the top-up row.
        switch (kind) {
            case 0:
                PremiumScreenKt.payCopyRow(this.$amount, this.$message, context, composer, this.$$changed);
                return UnitValue.INSTANCE;
            default:
                TwinTopupScreenKt.topupCopyRow(this.$amount, this.$message, context, composer, this.$$changed);
                return UnitValue.INSTANCE;
        }
    }
}
