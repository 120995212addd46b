/*
 * Click action that first sends 0 to resetCallback and then passes the held ArchiveStory to
 * notifyCallback.
 */
package app.ui.profile;

import app.api.ArchiveStory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetAndNotifyAction implements Function0 {
    public final int kind;
    public final Function1 resetCallback;
    public final Function1 notifyCallback;
    public final ArchiveStory value;

    /**
     * kind is the last argument. Both branches of invoke make the same two calls, so every kind
     * value behaves the same.
     */
    public ResetAndNotifyAction(Function1 valueCallback, Function1 valueCallback2, ArchiveStory archiveStory, int i) {
        this.kind = i;
        this.resetCallback = valueCallback;
        this.notifyCallback = valueCallback2;
        this.value = archiveStory;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Integer num = 0;
                // The reset comes first, so notifyCallback runs only after resetCallback's
                // receiver has been given 0.
                this.resetCallback.invoke(num);
                this.notifyCallback.invoke(this.value);
                return Unit.INSTANCE;
            default:
                Integer num2 = 0;
                this.resetCallback.invoke(num2);
                this.notifyCallback.invoke(this.value);
                return Unit.INSTANCE;
        }
    }
}
