/*
 * Turns a Boolean into an Integer for the wrapped callback: true forwards the id of the held
 * ArchiveStory, and false forwards 0.
 */
package app.ui.profile;

import app.api.ArchiveStory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanToCountAdapter implements Function1 {
    public final Function1 callback;
    public final ArchiveStory counts;

    public BooleanToCountAdapter(Function1 valueCallback, ArchiveStory archiveStory) {
        this.callback = valueCallback;
        this.counts = archiveStory;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer num = 0;
        // The argument must be a Boolean, because a null or another type fails on the cast or the
        // unboxing.
        if (((Boolean) obj).booleanValue()) {
            num = Integer.valueOf(this.counts.getId());
        }
        this.callback.invoke(num);
        return Unit.INSTANCE;
    }
}
