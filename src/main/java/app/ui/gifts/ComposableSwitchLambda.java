/*
 * Wraps one of six row composables as a two-argument function of a Composer and an integer, so a
 * caller can capture a row's arguments now and render the row later. The constructors store an
 * item, a boolean, a callback or second string, and the changed flags. invoke reads kind, casts
 * value and extra to the types the chosen composable takes, and forwards them with the stored
 * flags. The four-argument constructor is used only for the call-avatar row.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;

import app.core.ErrorWrapper;
import app.core.UnitValue;
import app.ui.chat.CreatePollSheetKt;
import app.ui.calls.CallOverlayKt;
import app.ui.profile.ChannelStatsKt;
import app.ui.settings.BlockedUsersScreenKt;
import app.ui.settings.DevicesScreenKt;
import app.api.ChannelStatsPost;
import app.api.TwintyBlockedUser;
import app.api.TwintyDeviceSession;
import app.api.TwintyGiftCatalogItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableSwitchLambda implements Function2 {
    public final int kind;
    public final Object value;
    public final boolean flag;
    public final Object extra;
    public final int changedFlags;

    /**
     * Serves kinds 0 to 3 and the default row. extra is later cast to Function0 for kinds 0 to 3,
     * or to Function1 for the default row, so the object passed must implement the interface its
     * kind expects or invoke throws ClassCastException.
     */
    public ComposableSwitchLambda(Object value, boolean flag, ErrorWrapper extra, int changedFlags, int kind) {
        this.kind = kind;
        this.value = value;
        this.flag = flag;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 4. The two strings become value and extra, and i is kept as the changed flags
     * for updateCallAvatarHero.
     */
    public ComposableSwitchLambda(String str, String str2, int i, boolean z) {
        this.kind = 4;
        this.value = str;
        this.extra = str2;
        this.flag = z;
        this.changedFlags = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // The caller's integer is unboxed but dropped. Every branch passes the changedFlags
        // captured at construction instead.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // kind selects the row composable; value and extra are cast to its parameter types
        switch (kind) {
            case 0:
                Function0 actionCallback = (Function0) extra;
                int i$changed = changedFlags;
                GiftMarketplaceUi.showGiftShopCard((TwintyGiftCatalogItem) value, flag, actionCallback, composer, i$changed);
                break;
            case 1:
                Function0 actionCallback2 = (Function0) extra;
                int i$changed2 = changedFlags;
                ChannelStatsKt.updateChannelPostRow((ChannelStatsPost) value, flag, actionCallback2, composer, i$changed2);
                break;
            case 2:
                Function0 actionCallback3 = (Function0) extra;
                int i$changed3 = changedFlags;
                BlockedUsersScreenKt.BlockedUserRowChanged((TwintyBlockedUser) value, flag, actionCallback3, composer, i$changed3);
                break;
            case 3:
                Function0 actionCallback4 = (Function0) extra;
                int i$changed4 = changedFlags;
                DevicesScreenKt.renderDeviceSessionRow((TwintyDeviceSession) value, flag, actionCallback4, composer, i$changed4);
                break;
            case 4:
                // Both texts come from value and extra. This row takes no callback, only the
                // boolean.
                CallOverlayKt.updateCallAvatarHero((String) value, (String) extra, flag, composer, changedFlags);
                break;
            // Any kind above 4 or below 0 lands here. It needs a String value and a kotlin.jvm.functions.Function1
            // in extra.
            default:
                Function1 valueCallback = (Function1) extra;
                int i$changed5 = changedFlags;
                CreatePollSheetKt.pollSettingRow((String) value, flag, valueCallback, composer, i$changed5);
                break;
        }
        // Each branch returns the shared unit instance, which is what Function2 callers expect
        // from a composable body.
        return UnitValue.INSTANCE;
    }
}
