/*
 * Stores every argument of GiftMarketplaceUi.showGiftSendConfirmSheet and replays that call when
 * invoked with a Composer. The stored changed and default flags are forwarded unchanged, and the
 * incoming integer is ignored.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;

import app.api.TwintyGiftCatalogItem;
import app.core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GiftsSectionContent implements Function2 {
    public final String subtitle;
    public final String priceLabel;
    public final int changedFlags;
    public final TwintyGiftCatalogItem item;
    public final double price;
    public final boolean isFree;
    public final String title;
    public final String buttonText;
    public final Function1 onSelect;
    public final boolean hasBadge;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final int defaultFlags;
    public final boolean isEnabled;

    /**
     * Mapping by position: d is price, z is isFree, str through str4 are title, subtitle,
     * buttonText and priceLabel, z2 is isEnabled, z3 is hasBadge, i is changedFlags and i2 is
     * defaultFlags. Swapping two same-typed arguments would compile and silently mislabel the
     * sheet.
     */
    public GiftsSectionContent(TwintyGiftCatalogItem item, double d, boolean z, String str, String str2, String str3, String str4, boolean z2, Function1 valueCallback, boolean z3, Function0 actionCallback, Function0 actionCallback2, int i, int i2) {
        this.item = item;
        this.price = d;
        this.isFree = z;
        this.title = str;
        this.subtitle = str2;
        this.buttonText = str3;
        this.priceLabel = str4;
        this.isEnabled = z2;
        this.onSelect = valueCallback;
        this.hasBadge = z3;
        this.onConfirm = actionCallback;
        this.onCancel = actionCallback2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Unlike GiftMarketplaceScreenCall, these flags are not passed through updateChangedFlags
        // before use.
        int i$changed = this.changedFlags;
        int i$default = this.defaultFlags;
        GiftMarketplaceUi.showGiftSendConfirmSheet(this.item, this.price, this.isFree, this.title, this.subtitle, this.buttonText, this.priceLabel, this.isEnabled, this.onSelect, this.hasBadge, this.onConfirm, this.onCancel, composer, i$changed, i$default);
        return UnitValue.INSTANCE;
    }
}
