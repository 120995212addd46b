/*
 * Replays GiftMarketplaceUi.showGiftStockProgressBar with a stored current count, total, modifier
 * and flag words when invoked with a Composer.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import app.core.UnitValue;

public final class GiftsSectionLambda implements Function2 {
    public final int current;
    public final int total;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * i and i2 become current and total. No check relates them, so current 12 with total 10 is
     * forwarded as given.
     */
    public GiftsSectionLambda(int i, int i2, Modifier modifier, int i3, int i4) {
        this.current = i;
        this.total = i2;
        this.modifier = modifier;
        this.changedFlags = i3;
        this.defaultFlags = i4;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i$changed = this.changedFlags;
        int i$default = this.defaultFlags;
        // The flags are passed exactly as stored.
        GiftMarketplaceUi.showGiftStockProgressBar(this.current, this.total, this.modifier, composer, i$changed, i$default);
        return UnitValue.INSTANCE;
    }
}
