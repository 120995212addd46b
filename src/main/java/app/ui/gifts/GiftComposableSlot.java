/*
 * Renders one of ten row or cell composables from a single reusable lambda type. The branch field
 * picks the target composable, and item and callback are cast to the types that target takes. The
 * stored changed flags are passed on, and the composer is the only value taken from the call
 * itself. Branches 0 to 8 each name one target: gift grid cells, empty channel tabs, similar
 * channel rows, linked channel cards, the theme switch, call history rows, reply banners, post
 * viewer rows and selected sets. Any other value is treated as a hashtag search row.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.Set;

import app.api.TwintyCall;
import app.api.TwintyChannelComment;
import app.api.TwintyChannelHit;
import app.api.ChannelPostViewer;
import app.api.HashtagSearchHit;
import app.api.LinkedChannelPreview;
import app.api.TwintyProfileGift;
import app.chat.ThemeMode;
import app.compose.AppearanceScreenKt;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.ui.calls.CallsScreenKt;
import app.ui.chat.ChannelCommentsScreenKt;
import app.ui.chat.ChannelPostViewsKt;
import app.ui.chat.HashtagSearchKt;
import app.ui.chat.IconButtonComposable;
import app.ui.profile.ChannelProfileTabs;
import app.ui.profile.UserProfileScreenKt;

public final class GiftComposableSlot implements kotlin.jvm.functions.Function2 {
    /**
     * Compose change flags captured at construction and forwarded unchanged, in place of the flag
     * value the caller passes to invoke.
     */
    public final int changed;
    /**
     * Data argument for the chosen composable; its runtime type must match the branch, or the cast
     * in invoke throws ClassCastException.
     */
    public final Object item;
    public final int branch;
    /**
     * A Function1 for branches 4, 5 and 8, and a Function0 for every other branch; a mismatch
     * fails at the cast.
     */
    public final Object callback;

    public GiftComposableSlot(int i, int i2, Object obj, Object obj2) {
        this.branch = i2;
        this.item = obj;
        this.callback = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.branch;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        Object obj3 = this.callback;
        switch (i) {
            case 0:
                Function0 action = (Function0) obj3;
                int i2 = this.changed;
                ProfileGiftsUiKt.ShowProfileGiftGridCell((TwintyProfileGift) this.item, action, composer, i2);
                return UnitValue.INSTANCE;
            case 1:
                String str = (String) obj3;
                int i3 = this.changed;
                ChannelProfileTabs.showChannelTabEmpty((ImageVector) this.item, str, composer, i3);
                return UnitValue.INSTANCE;
            case 2:
                Function0 action2 = (Function0) obj3;
                int i4 = this.changed;
                ChannelProfileTabs.showSimilarChannelRow((TwintyChannelHit) this.item, action2, composer, i4);
                return UnitValue.INSTANCE;
            case 3:
                Function0 callback = (Function0) obj3;
                int i5 = this.changed;
                UserProfileScreenKt.showPeerLinkedChannelCard((LinkedChannelPreview) this.item, callback, composer, i5);
                return UnitValue.INSTANCE;
            case 4:
                Function1 callback2 = (Function1) obj3;
                int i6 = this.changed;
                AppearanceScreenKt.showThemeSegmented((ThemeMode) this.item, callback2, composer, i6);
                return UnitValue.INSTANCE;
            case 5:
                Function1 callback3 = (Function1) obj3;
                int i7 = this.changed;
                CallsScreenKt.showCallHistoryRow((TwintyCall) this.item, callback3, composer, i7);
                return UnitValue.INSTANCE;
            case 6:
                Function0 action3 = (Function0) obj3;
                int i8 = this.changed;
                ChannelCommentsScreenKt.updateReplyBanner((TwintyChannelComment) this.item, action3, composer, i8);
                return UnitValue.INSTANCE;
            case 7:
                Function0 action4 = (Function0) obj3;
                int i9 = this.changed;
                ChannelPostViewsKt.updateChannelPostViewerRow((ChannelPostViewer) this.item, action4, composer, i9);
                return UnitValue.INSTANCE;
            case 8:
                Function1 callback4 = (Function1) obj3;
                int i10 = this.changed;
                IconButtonComposable.showSelectedSet((Set) this.item, callback4, composer, i10);
                return UnitValue.INSTANCE;
            // Covers 9 and every unlisted branch value, so an out-of-range branch is handled as a
            // hashtag search row.
            default:
                Function0 action5 = (Function0) obj3;
                int i11 = this.changed;
                HashtagSearchKt.HashtagSearchResultRowUpdated((HashtagSearchHit) this.item, action5, composer, i11);
                return UnitValue.INSTANCE;
        }
    }
}
