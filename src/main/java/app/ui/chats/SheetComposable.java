/*
 * A five-way Function2 wrapper around sheet and row composables, selected by constructor kind. The
 * calls are contactPickRow (0), photoTileWithFlags (1), AutoDeleteMessagesSheet (2),
 * pollOptionField (3) and SpoilerPhotoLayer (any other kind; its constructor sets 4). subject and
 * callback are shared untyped slots whose meaning depends on kind, and number and flags change
 * position between branches. Each constructor must therefore agree with its branch in invoke.
 */
package app.ui.chats;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.chat.MessengerContact;
import app.ui.chat.AttachGallerySheetKt;
import app.ui.chat.AutoDeleteMessages;
import app.ui.chat.CreatePollSheetKt;
import app.ui.chat.SpoilerOverlays;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SheetComposable implements Function2 {
    public final int kind;
    /**
     * For kinds 1, 2 and 3, number is an ordinary argument before the Composer. For kinds 0 and 4,
     * it is the first int after the Composer, and in kind 4 it gets bit 0 and updateChangedFlags.
     */
    public final int number;
    public final boolean enabled;
    /**
     * callback holds onDismiss, onClick, onChange or a Function3 content lambda, depending on
     * kind. Typing it as kotlin.Function lets all of these fit.
     */
    public final Function callback;
    /**
     * subject holds a MessengerContact, a Uri, the onSelect Function1, a String or a Modifier for
     * kinds 0 to 4. In kind 2 it holds a callback rather than data.
     */
    public final Object subject;
    /**
     * flags is the last int argument in every branch. It is converted with bit 0 only in kind 2;
     * the other branches pass it as stored.
     */
    public final int flags;

    public SheetComposable(int number, boolean enabled, Function0 onDismiss, Function1 onSelect, int flags) {
        kind = 2;
        this.number = number;
        this.enabled = enabled;
        callback = onDismiss;
        subject = onSelect;
        this.flags = flags;
    }

    public SheetComposable(Uri uri, boolean enabled, int number, Function0 onClick, int flags) {
        kind = 1;
        subject = uri;
        this.enabled = enabled;
        this.number = number;
        callback = onClick;
        this.flags = flags;
    }

    public SheetComposable(String text, Function1 onChange, boolean enabled, int number, int flags) {
        kind = 3;
        subject = text;
        callback = onChange;
        this.enabled = enabled;
        this.number = number;
        this.flags = flags;
    }

    public SheetComposable(MessengerContact contact, boolean enabled, Function0 onClick, int number, int flags) {
        kind = 0;
        subject = contact;
        this.enabled = enabled;
        callback = onClick;
        this.number = number;
        this.flags = flags;
    }

    public SheetComposable(boolean enabled, Modifier modifier, Function3 content, int number, int flags) {
        kind = 4;
        this.enabled = enabled;
        subject = modifier;
        callback = content;
        this.number = number;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int number = this.number;
                    int flags = this.flags;
                    StartCommunicationScreenKt.contactPickRow((MessengerContact) subject, enabled,
                            (Function0) callback, composer, number, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    Function0 action = (Function0) callback;
                    int flags = this.flags;
                    AttachGallerySheetKt.photoTileWithFlags((Uri) subject, enabled, number, action, composer, flags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // Kind 2 sets bit 0 on flags, so a stored flags of 2 is passed as
                    // updateChangedFlags(3).
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AutoDeleteMessages.AutoDeleteMessagesSheet(number, enabled, (Function0) callback,
                            (Function1) subject, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int number = this.number;
                    int flags = this.flags;
                    CreatePollSheetKt.pollOptionField((String) subject, (Function1) callback, enabled, number,
                            composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // Kind 4 converts number, not flags, and flags goes through as stored in the
                    // last slot.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(number | 1);
                    SpoilerOverlays.SpoilerPhotoLayer(enabled, (Modifier) subject, (Function3) callback, composer,
                            updateChangedFlags, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
