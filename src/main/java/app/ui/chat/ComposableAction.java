package app.ui.chat;

import androidx.compose.runtime.Composer;

public final class ComposableAction implements P2.e_2 {
    public final int index;
    public final P2.c_2 action;
    public final int flags;

    /**
     * The constructor takes index, flags, action. The call below takes index, then action, then
     * flags after the composer.
     */
    public ComposableAction(int index, int flags, P2.c_2 action) {
        this.index = index;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        P2.c_2 action = this.action;
        int flags = this.flags;
        AttachGallerySheetKt.attachTypeBarWithFlags(index, action, $composer, flags);
        return C2.B_2.a;
    }
}
