/*
 * Holds an unread count, an active flag and a changed mask, and when invoked with a Composer
 * renders ChatsScreenKt.unreadBadge with them and returns Unit.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanComposable implements Function2 {
    public final int count;
    public final boolean active;
    public final int changed;

    public BooleanComposable(int count, boolean active, int changed) {
        this.count = count;
        this.active = active;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        boolean active = this.active;
        int changed = this.changed;
        // The second argument is only cast to Integer. The changed mask goes to unreadBadge as
        // stored, without updateChangedFlags and without bit 0.
        ChatsScreenKt.unreadBadge(count, active, composer, changed);
        return Unit.INSTANCE;
    }
}
