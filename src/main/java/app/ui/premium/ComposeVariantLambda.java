/*
 * Composable callback that forwards a stored title, subtitle and enabled flag to one of two
 * pay-step renderers picked by variant: 0 goes to PremiumComposables.payStep, and any other value
 * goes to showPayStep.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

// kotlin.jvm.functions.Function2<Composer,Integer,Unit>
public final class ComposeVariantLambda implements Function2 {
    public final int variant;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final int changed;
    public final int changedFlags;

    public ComposeVariantLambda(int changed, int changedFlags, int variant, String title, String subtitle, boolean enabled) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant){
            case 0: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // The changed flags handed to this call are cast but not used; the two values
                // captured at construction reach the renderer.
                PremiumComposables.payStep(title, subtitle, enabled, composer, changed, changedFlags);
                return UnitValue.INSTANCE;
            }
            // Every variant other than 0, negative values included, takes this branch.
            default:{
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                TwinTopupScreenKt.showPayStep(title, subtitle, enabled, composer, changed, changedFlags);
                return UnitValue.INSTANCE;
            }
        }
    }
}
