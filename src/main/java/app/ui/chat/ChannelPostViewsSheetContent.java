/*
 * Captures every argument of one ChannelPostViewsSheet call so that the same call can be replayed
 * later as a (Composer, Integer) function. Each invoke passes the same chat id, message id, title,
 * client and callbacks, because all fields are final and are set only in the constructor.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChannelPostViewsSheetContent implements Function2 {
    public final ApiClient api;
    public final int chatId;
    public final int changedFlags;
    public final int extraFlags;
    public final int messageId;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final String title;

    public ChannelPostViewsSheetContent(int chatId, int messageId, String title, ApiClient api, Function0 onDismiss, Function1 onSelect, int changedFlags, int extraFlags) {
        this.chatId = chatId;
        this.messageId = messageId;
        this.title = title;
        this.api = api;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The boxed second argument is unboxed and then ignored. changedFlags is ORed with 1 and
        // passed through updateChangedFlags, and extraFlags is forwarded unchanged; for example, a
        // changedFlags of 6 becomes 7 before the update.
        ChannelPostViewsKt.ChannelPostViewsSheet(this.chatId, this.messageId, this.title, this.api, this.onDismiss, this.onSelect, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return UnitValue.INSTANCE;
    }
}
