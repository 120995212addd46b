/*
 * Wraps one of two composable calls behind Function2, chosen by the constructor used. Kind 0
 * renders StartCommunicationScreenKt.header with a String. Kind 1 renders
 * MyProfileTabScreenKt.profile with an ArchiveStory. Both share one enabled flag, one Function1,
 * three Function0 callbacks and a changed mask, and both pass the mask through updateChangedFlags
 * with bit 0 set.
 */
package app.ui.chats;

import app.ui.profile.MyProfileTabScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ArchiveStory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableHost implements Function2 {
    /**
     * Only the two constructors set kind, to 0 or 1, and invoke sends any value other than 0 to
     * the profile branch.
     */
    public final int kind;
    /**
     * subject holds a String for kind 0 and an ArchiveStory for kind 1. invoke casts it to match,
     * so kind and subject must stay paired.
     */
    public final Object subject;
    public final boolean enabled;
    public final Function1 onValueChange;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final int changed;

    public ComposableHost(ArchiveStory story, boolean enabled, Function1 onValueChange, Function0 onClick,
            Function0 onLongClick, Function0 onDismiss, int changed) {
        kind = 1;
        subject = story;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    /**
     * This constructor takes the boolean before the String, while the story constructor takes the
     * ArchiveStory first. The first parameter type therefore tells the two overloads apart.
     */
    public ComposableHost(boolean enabled, String text, Function1 onValueChange, Function0 onClick,
            Function0 onLongClick, Function0 onDismiss, int changed) {
        kind = 0;
        this.enabled = enabled;
        subject = text;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    Function0 onDismiss = this.onDismiss;
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // changed is passed with the force bit set, through updateChangedFlags. The second argument
                    // is only cast to Integer.
                    StartCommunicationScreenKt.header(enabled, (String) subject, onValueChange, onClick,
                            onLongClick, onDismiss, composer, changed);
                    return Unit.INSTANCE;
                }
            // This branch is reached for kind 1. As in kind 0, the stored mask gets bit 0, so a
            // changed value of 4 is passed as updateChangedFlags(5).
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    Function0 onDismiss = this.onDismiss;
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    MyProfileTabScreenKt.profile((ArchiveStory) subject, enabled, onValueChange, onClick,
                            onLongClick, onDismiss, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
