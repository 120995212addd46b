/*
 * Composable callback that draws a pay-details card from a stored title, subtitle, message and
 * Android Context. Variant 0 calls PremiumComposables.payDetailsCard, and every other variant
 * calls showPayDetailsCard.
 */
package app.ui.premium;

import android.content.Context;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

// kotlin.jvm.functions.Function2<Composer,Integer,Unit>
public final class ScreenVariantLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String message;
    public final Context context;
    public final int changed;
    public final int variant;

    public ScreenVariantLambda(String title, String subtitle, String message, Context context, int changed, int variant) {
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.context = context;
        this.changed = changed;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant){
            case 0: {
                Composer composer = (Composer) composerArg;
                // The caller's changed value is cast, so a non-Integer fails here, yet only the
                // captured changed reaches the card.
                int changedValue = (Integer) changedArg;
                PremiumComposables.payDetailsCard(title, subtitle, message, context, composer, changed);
                return UnitValue.INSTANCE;
            }
            // Covers every variant besides 0, negative values included.
            default:
            {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                TwinTopupScreenKt.showPayDetailsCard(title, subtitle, message, context, composer, changed);
                return UnitValue.INSTANCE;
            }
        }

    }
}
