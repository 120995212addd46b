/*
 * Defers a composable call. The fields captured at construction are replayed into one of five
 * sheet or row composables when Compose invokes this two-argument function with its Composer. Only
 * the composer argument is used; the stored changed value is passed on instead of the second
 * argument. The general constructor lets the caller choose any kind with a value, a flag and two
 * no-argument actions. The other two constructors fix kind 3 and kind 4 and put their arguments
 * into the same shared fields, and invoke casts them back.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;

import app.api.TwintyChannelHit;
import app.core.UnitValue;
import app.chat.CacheEntries;
import app.ui.chat.ChannelCommentsScreenKt;
import app.ui.chat.PhotoViewer;
import app.ui.settings.DataStorageScreenKt;
import app.ui.settings.DevicesScreenKt;

/**
 * Kind discriminator, up to four captured values and the packed "$changed"
 * flags; forwards to the composable chosen by kind.
 */
public final class ComposableDispatch implements kotlin.jvm.functions.Function2 {
    /**
     * In invoke, 0 goes to channelSearchRow, 1 to showClearStorageSheet, 2 to
     * renderDevicesActionSheet and 3 to updateActionsSheet. Any other value goes to the zoomable
     * photo viewer.
     */
    public final int kind;
    /**
     * Typed as Object because its runtime type depends on kind: TwintyChannelHit for 0,
     * CacheEntries for 1, String for 2 and 4, and a Function0 for 3. A mismatched type throws
     * ClassCastException in invoke.
     */
    public final Object value;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 action;
    /**
     * Object rather than a function type because kind 4 stores a Function1 here while the other
     * kinds store a Function0.
     */
    public final Object callback;
    /**
     * Packed $changed bits from the creating composition, forwarded unchanged to whichever target
     * runs.
     */
    public final int changed;

    public ComposableDispatch(
            Object value, boolean flag, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 callback,
            int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.flag = flag;
        this.action = action;
        this.callback = callback;
        this.changed = changed;
    }

    // Kind 4: a String and a boolean, then a value callback and an action
    public ComposableDispatch(String value, boolean flag, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function0 action, int changed) {
        this.kind = 4;
        this.value = value;
        this.flag = flag;
        this.action = action;
        this.callback = callback;
        this.changed = changed;
    }

    // Kind 3: a boolean and three actions; the last action is kept as the value
    public ComposableDispatch(boolean flag, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 callback, kotlin.jvm.functions.Function0 value, int changed) {
        this.kind = 3;
        this.flag = flag;
        this.action = action;
        this.callback = callback;
        this.value = value;
        this.changed = changed;
    }

    /**
     * The flags argument is never read. A composer that is not a Composer fails its cast in the
     * chosen branch, and every branch returns the Unit singleton.
     */
    @Override public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                StartCommunicationScreenKt.channelSearchRow(
                        (TwintyChannelHit) value,
                        flag,
                        action,
                        (kotlin.jvm.functions.Function0) callback,
                        (Composer) composer,
                        changed
                );
                break;
            case 1:
                DataStorageScreenKt.showClearStorageSheet(
                        (CacheEntries) value,
                        flag,
                        action,
                        (kotlin.jvm.functions.Function0) callback,
                        (Composer) composer,
                        changed
                );
                break;
            case 2:
                DevicesScreenKt.renderDevicesActionSheet(
                        (String) value,
                        flag,
                        action,
                        (kotlin.jvm.functions.Function0) callback,
                        (Composer) composer,
                        changed
                );
                break;
            case 3:
                // The value field is cast back to a Function0 and passed fourth, after the
                // callback, matching the slot order the kind 3 constructor filled.
                ChannelCommentsScreenKt.updateActionsSheet(
                        flag,
                        action,
                        (kotlin.jvm.functions.Function0) callback,
                        (kotlin.jvm.functions.Function0) value,
                        (Composer) composer,
                        changed
                );
                break;
            // Reached by kind 4 and by any unlisted kind. A callback that is not a kotlin.jvm.functions.Function1
            // fails the cast here.
            default:
                PhotoViewer.invokeZoomablePhoto(
                        (String) value,
                        flag,
                        (kotlin.jvm.functions.Function1) callback,
                        action,
                        (Composer) composer,
                        changed
                );
                break;
        }
        return UnitValue.INSTANCE;
    }
}
