/*
 * Lets Compose call AttachGallerySheetKt.attachTypeBarWithFlags as a two-argument lambda, using a
 * stored index, callback and flags.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

public final class ComposableAction implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final kotlin.jvm.functions.Function1 action;
    public final int flags;

    /**
     * Parameters come in the order index, flags, action, which differs from the field order.
     */
    public ComposableAction(int index, int flags, kotlin.jvm.functions.Function1 action) {
        this.index = index;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        kotlin.jvm.functions.Function1 action = this.action;
        int flags = this.flags;
        AttachGallerySheetKt.attachTypeBarWithFlags(index, action, $composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
