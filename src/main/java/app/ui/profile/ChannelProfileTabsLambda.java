/*
 * Holds every argument of one ChannelProfileTabs.ChannelProfileTabsSection_1YH7lEI call so the
 * section can be composed again later with a Composer that is supplied at that time. invoke passes
 * the stored values through unchanged and in the same order, then returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChannelProfileTabsLambda implements Function2 {
    public final String channelId;
    public final int tabIndex;
    public final String title;
    public final String subtitle;
    public final ApiClient stats;
    public final long seed;
    public final Function1 onTabSelected;
    public final Function0 onRefresh;
    public final int flags;
    public final int mask;

    public ChannelProfileTabsLambda(String str, int i, String str2, String str3, ApiClient apiClient, long j, Function1 valueCallback, Function0 actionCallback, int i2, int i3) {
        this.channelId = str;
        this.tabIndex = i;
        this.title = str2;
        this.subtitle = str3;
        this.stats = apiClient;
        this.seed = j;
        this.onTabSelected = valueCallback;
        this.onRefresh = actionCallback;
        this.flags = i2;
        this.mask = i3;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        ((Integer) object2).intValue();
        // Sets the lowest bit of the stored flags and lets updateChangedFlags adjust them before
        // they go to the section, while mask is passed on as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ChannelProfileTabs.ChannelProfileTabsSection_1YH7lEI(this.channelId, this.tabIndex, this.title, this.subtitle, this.stats, this.seed, this.onTabSelected, this.onRefresh, composer, updateChangedFlags, this.mask);
        return Unit.INSTANCE;
    }
}
