/*
 * Renders one Material Text line about a gift's twin reward. The line is built from a fixed
 * Russian prefix, GiftMarketplaceUi.formatTwinCount(price) and a fixed suffix that mentions 50% of
 * the purchase price. The Function2 form unboxes the flags and delegates to the composable invoke.
 */
package app.ui.gifts;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import common.ComposeNodeHelper;

import kotlin.jvm.functions.Function2;

import app.core.UnitValue;

public final class TwinsRewardHint implements Function2 {
    public final double price;

    public TwinsRewardHint(double d) {
        this.price = d;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        int $dirty = $changed;
        // When the low two bits of $changed equal 2 and the composer is skipping, the text is left
        // as it was. Otherwise the text is rebuilt.
        if (($dirty & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-868092436, $dirty, -1, "me.twin.app.ui.gifts.ProfileGiftsSection.<anonymous>.<anonymous> (ProfileGiftsUi.kt:375)");
            }
            // No arithmetic happens here. The number shown is formatTwinCount applied to price
            // exactly as stored, even though the sentence calls it half the purchase price.
            TextKt.Text__4IGK_g(ComposeNodeHelper.concat("Вы получите ", GiftMarketplaceUi.formatTwinCount(this.price), " твинов (50% от цены покупки)."), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The previously emitted text stays in place when this group is skipped.
            $composer.skipToGroupEnd();
        }
    }
}
