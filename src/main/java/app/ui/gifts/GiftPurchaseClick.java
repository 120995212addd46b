/*
 * Handles a tap on a catalog gift by checking stock, then the premium rule, then the balance, and
 * only then marking the gift as selected. Each failed check shows a toast and stops. Passing every
 * check only writes the gift into the selected state; nothing else is called on that path.
 */
package app.ui.gifts;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.TwintyGiftCatalogItem;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

public final class GiftPurchaseClick implements Function0 {
    public final MutableDoubleState balance;
    public final Context context;
    public final TwintyGiftCatalogItem gift;
    public final Function5 onPurchase;
    public final Function0 onInsufficient;
    /**
     * When true, the premium state must hold true before the balance is even looked at.
     */
    public final boolean premiumOnly;
    public final MutableState premiumState;
    /**
     * Receives the catalog item itself on success; no balance is deducted in this method.
     */
    public final MutableState selected;

    public GiftPurchaseClick(TwintyGiftCatalogItem giftCatalogItem, Context context, boolean z, Function5 callback3, Function0 actionCallback, MutableState mutableState, MutableDoubleState mutableDoubleState, MutableState mutableState2) {
        this.gift = giftCatalogItem;
        this.context = context;
        this.premiumOnly = z;
        this.onPurchase = callback3;
        this.onInsufficient = actionCallback;
        this.premiumState = mutableState;
        this.balance = mutableDoubleState;
        this.selected = mutableState2;
    }

    @Override
    public final Object invoke() {
        TwintyGiftCatalogItem giftCatalogItem = this.gift;
        boolean z = giftCatalogItem.getInStock();
        Context context = this.context;
        // Stock is checked first, so an out-of-stock gift shows only the stock toast, whatever the
        // premium or balance state.
        if (z) {
            if (this.premiumOnly) {
                List list = GiftCardKt.getRarityFilters();
                if (!((Boolean) this.premiumState.getValue()).booleanValue()) {
                    // Shown with length 1 (the long duration); then onPurchase gets 0, two empty
                    // strings, null and 30, and the method returns without checking the balance.
                    Toast.makeText(context, "Подарок себе доступен с Premium", 1).show();
                    this.onPurchase.invoke(0, "", "", null, 30);
                    return UnitValue.INSTANCE;
                }
            }
            List list2 = GiftCardKt.getRarityFilters();
            // Small tolerance so rounding in the balance does not block an exact-price purchase
            if (this.balance.getDoubleValue() + 1.0E-4d < giftCatalogItem.getPriceTwins()) {
                // Example: a balance of 99.99995 against a price of 100 gives 100.00005, which is
                // not below 100, so the gift is selected; a balance of 99.9 gives 99.9001 and
                // lands here.
                Toast.makeText(context, "Недостаточно твинов", 0).show();
                // The short toast appears first, whatever onInsufficient then does.
                this.onInsufficient.invoke();
            } else {
                this.selected.setValue(giftCatalogItem);
            }
        } else {
            Toast.makeText(context, "Нет в наличии", 0).show();
        }
        return UnitValue.INSTANCE;
    }
}
