/*
 * Restart block for the premium screen: when Compose recomposes that scope it calls invoke with a
 * Composer, and invoke calls PremiumScreen again with every argument captured on the first call.
 * The changed mask is adjusted on each replay. The default mask is passed through untouched, so
 * omitted parameters keep using their defaults.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PremiumScreenRecomposer implements Function2 {
    public final String $amounts;
    public final int $changedFlags;
    public final int $currency;
    public final Function0 $currentAmount;
    public final int $defaultFlags;
    public final int $method;
    public final String $notes;
    public final Function0 $onTransaction;
    public final String $redDotVisible;
    public final ApiClient $viewModel;

    public PremiumScreenRecomposer(ApiClient repository, int i, String str, String str2, String str3, int i2, Function0 callback, Function0 callback2, int i3, int i4) {
        this.$viewModel = repository;
        this.$method = i;
        this.$notes = str;
        this.$amounts = str2;
        this.$redDotVisible = str3;
        this.$currency = i2;
        this.$currentAmount = callback;
        this.$onTransaction = callback2;
        this.$changedFlags = i3;
        this.$defaultFlags = i4;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        ((Integer) value2).intValue();
        // Setting bit 0 before updateChangedFlags marks the replayed call as forced to recompose;
        // for example, a stored mask of 4 becomes 5 before adjustment.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changedFlags | 1);
        PremiumScreenKt.PremiumScreen(this.$viewModel, this.$method, this.$notes, this.$amounts, this.$redDotVisible, this.$currency, this.$currentAmount, this.$onTransaction, composer, updateChangedFlags, this.$defaultFlags);
        return UnitValue.INSTANCE;
    }
}
