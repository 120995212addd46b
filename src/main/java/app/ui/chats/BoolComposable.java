/*
 * Holds one boolean and a changed mask, and when invoked with a Composer draws
 * ChatsScreenKt.mentionAtBadge with them.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;

public final class BoolComposable implements kotlin.jvm.functions.Function2 {
    public final boolean flag;
    public final int changed;

    public BoolComposable(boolean flag, int changed) {
        this.flag = flag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object unused) {
        Composer composer2 = (Composer) composer;
        ((Number) unused).intValue();

        // The second argument must be a Number or the cast above throws; its value is discarded in
        // favour of the stored mask.
        ChatsScreenKt.mentionAtBadge(flag, composer2, changed);
        return kotlin.Unit.INSTANCE;
    }
}
