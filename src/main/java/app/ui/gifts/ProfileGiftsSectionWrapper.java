/*
 * Calls the profile gifts section composable again with eleven stored arguments plus the composer.
 * The stored change mask gets its low bit set before it is passed on, and the defaults mask is
 * passed unchanged.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.api.ApiClient;
import app.core.UnitValue;

public final class ProfileGiftsSectionWrapper implements kotlin.jvm.functions.Function2 {
    public final int profileId;
    public final String title;
    public final String subtitle;
    public final boolean editable;
    public final ApiClient repository;
    public final int limit;
    public final kotlin.jvm.functions.Function2 onProfileClick;
    public final kotlin.jvm.functions.Function2 onGiftAction;
    public final Modifier modifier;
    /**
     * The change mask as captured at construction; invoke sets its low bit before using it.
     */
    public final int changed;
    public final int defaults;

    public ProfileGiftsSectionWrapper(int i, String str, String str2, boolean z, ApiClient apiClient, int i2, kotlin.jvm.functions.Function2 function, kotlin.jvm.functions.Function2 function2, Modifier modifier, int i3, int i4) {
        this.profileId = i;
        this.title = str;
        this.subtitle = str2;
        this.editable = z;
        this.repository = apiClient;
        this.limit = i2;
        this.onProfileClick = function;
        this.onGiftAction = function2;
        this.modifier = modifier;
        this.changed = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 of a Compose change mask marks the call as forced, so the section runs even when
        // its parameters look unchanged; for example, a changed value of 6 becomes 7 before
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ProfileGiftsUiKt.ProfileGiftsSection(this.profileId, this.title, this.subtitle, this.editable, this.repository, this.limit, this.onProfileClick, this.onGiftAction, this.modifier, composer, updateChangedFlags, this.defaults);
        return UnitValue.INSTANCE;
    }
}
