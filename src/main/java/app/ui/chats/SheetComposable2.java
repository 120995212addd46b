/*
 * Replays an api client, a no-argument action and a one-argument callback into one of seven panes
 * or sheets when Compose calls it with a Composer. Kinds 0 to 3 forward the captured flags exactly
 * as stored. Negative kinds, like every kind above 5, take the default sticker catalog path with
 * updated flags. The api is shared, not copied, across whichever composable runs.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.core.UnitValue;
import app.ui.chat.StickerUiKt;
import app.ui.premium.TopupScreenKt;
import app.ui.profile.HighlightPickerSheetKt;
import app.ui.settings.NotificationsScreenKt;

/** Captures the api, an action and a value callback and dispatches by kind
 *  to a composable; kinds 4 and up pass the updated $changed flags. */
public final class SheetComposable2 implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final ApiClient api;
    public final kotlin.jvm.functions.Function0 action;
    public final kotlin.jvm.functions.Function1 callback;
    /**
     * Captured $changed bits; the second invoke argument, flagsArg, is never read.
     */
    public final int flags;

    public SheetComposable2(
            ApiClient api, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 callback,
            int flags, int kind) {
        this.kind = kind;
        this.api = api;
        this.action = action;
        this.callback = callback;
        this.flags = flags;
    }

    @Override public Object invoke(Object composer, Object flagsArg) {
        Composer comp = (Composer) composer;
        switch (kind) {
            case 0:
                // Kinds 0 to 2 all target panes in StartCommunicationScreenKt and differ only in
                // which pane they call.
                StartCommunicationScreenKt.findByPhonePane(api, action, callback, comp, flags);
                return UnitValue.INSTANCE;
            case 1:
                StartCommunicationScreenKt.createChannelDetailsPane(api, action, callback, comp, flags);
                return UnitValue.INSTANCE;
            case 2:
                StartCommunicationScreenKt.findByUsernamePane(api, action, callback, comp, flags);
                return UnitValue.INSTANCE;
            case 3:
                TopupScreenKt.showGiftFriendPicker(api, action, callback, comp, flags);
                return UnitValue.INSTANCE;
            case 4: {
                // Sets bit 0 before updateChangedFlags rewrites the value. For example, flags
                // 0b110 becomes 0b111 first. Kind 5 and the default branch do the same.
                int cf = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                HighlightPickerSheetKt.CreateHighlightPickerSheet(api, action, callback, comp, cf);
                return UnitValue.INSTANCE;
            }
            case 5: {
                int cf = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                NotificationsScreenKt.NotificationsScreen(api, action, callback, comp, cf);
                return UnitValue.INSTANCE;
            }
            default: {
                int cf = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                StickerUiKt.StickerCatalogSheet(api, action, callback, comp, cf);
                return UnitValue.INSTANCE;
            }
        }
    }
}
