/*
 * Captures every argument of the gift marketplace screen so the screen can be re-entered as a
 * Function2 of a Composer and an ignored integer. invoke rebuilds the two changed-flag words and
 * calls GiftMarketplaceUi.GiftMarketplaceScreen with the stored values, the composer and the
 * stored default mask.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

import app.api.ApiClient;
import app.core.UnitValue;

public final class GiftMarketplaceScreenCall implements Function2 {
    public final boolean isPremium;
    public final String title;
    public final String emptyText;
    public final int ownerId;
    public final String subtitle;
    public final Function2 content;
    public final Function0 onRefresh;
    public final String currency;
    public final ApiClient apiClient;
    public final String stockText;
    public final Function0 onBack;
    public final Function5 onError;
    public final int changedFlags;
    public final String balanceText;
    public final int defaultFlags;
    public final int changedFlagsOld;

    /**
     * Parameter order differs from field order. i2 and i3 are the raw first and second
     * changed-flag words, and i4 is the default mask, which is forwarded untouched.
     */
    public GiftMarketplaceScreenCall(int i, String str, String str2, String str3, boolean z, ApiClient apiClient, String str4, String str5, String str6, Function0 actionCallback, Function2 function2, Function5 callback3, Function0 actionCallback2, int i2, int i3, int i4) {
        this.ownerId = i;
        this.title = str;
        this.subtitle = str2;
        this.emptyText = str3;
        this.isPremium = z;
        this.apiClient = apiClient;
        this.balanceText = str4;
        this.stockText = str5;
        this.currency = str6;
        this.onBack = actionCallback;
        this.content = function2;
        this.onError = callback3;
        this.onRefresh = actionCallback2;
        this.changedFlags = i2;
        this.changedFlagsOld = i3;
        this.defaultFlags = i4;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The low bit is ORed in before conversion, so the first word always carries bit 0. For
        // example, stored flags 6 become 7 before updateChangedFlags runs.
        int i$changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second word is converted as stored, without forcing bit 0.
        int i$changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsOld);
        // The argument order must match GiftMarketplaceScreen's parameters exactly. Several
        // neighbours share the type String, so a swap would compile and silently mislabel the
        // screen.
        GiftMarketplaceUi.GiftMarketplaceScreen(this.ownerId, this.title, this.subtitle, this.emptyText, this.isPremium, this.apiClient, this.balanceText, this.stockText, this.currency, this.onBack, this.content, this.onError, this.onRefresh, composer, i$changed, i$changed1, this.defaultFlags);
        return UnitValue.INSTANCE;
    }
}
