/*
 * Stores every argument of ChatsScreenKt.messengerStoryCell so the cell can be drawn later as a
 * Compose content lambda that takes a Composer and a changed mask. Each invoke replays the same
 * stored values.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;

import java.util.List;

public final class ArgsComposable implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final String subtitle;
    public final String text;
    public final boolean enabled;
    public final List items;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onDismiss;
    /**
     * This mask is what messengerStoryCell receives on every call, in place of the mask handed to
     * invoke.
     */
    public final int changed;

    public ArgsComposable(String title, String subtitle, String text, boolean enabled,
            List items, boolean selected, kotlin.jvm.functions.Function0 onClick,
            kotlin.jvm.functions.Function0 onDismiss, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.enabled = enabled;
        this.items = items;
        this.selected = selected;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // The incoming mask is only null-checked (getClass throws NullPointerException on null)
        // and is otherwise ignored.
        changed.getClass();

        ChatsScreenKt.messengerStoryCell(title, subtitle, text, enabled,
                items, selected, onClick, onDismiss, composer2, this.changed);
        return kotlin.Unit.INSTANCE;
    }
}
