/*
 * Captures the full argument list for AppearanceScreenKt.showPreviewBubble as a Compose Function2,
 * so a preview bubble can be rendered later against whatever Composer calls it.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import app.chat.ChatPalette;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class ComposeParams implements Function2 {
    public final boolean selected;
    public final ChatPalette palette;
    public final int changed;
    public final long color;
    public final boolean outgoing;
    public final boolean grouped;
    /**
     * Passed as the last argument of showPreviewBubble, after the Composer and changed.
     */
    public final int flags;
    public final String title;
    public final String subtitle;


    public ComposeParams(String title, String subtitle, boolean selected, ChatPalette palette, long color, boolean outgoing, boolean grouped, int changed, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.palette = palette;
        this.color = color;
        this.outgoing = outgoing;
        this.grouped = grouped;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * The flags argument must be an Integer or the cast throws; its value is ignored and the
     * stored changed and flags are passed instead, and Unit is always returned.
     */
    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        ((Integer) changedFlags).intValue();
        AppearanceScreenKt.showPreviewBubble(this.title, this.subtitle, this.selected, this.palette, this.color, this.outgoing, this.grouped, (Composer) composer, this.changed, this.flags);
        return UnitValue.INSTANCE;
    }
}
