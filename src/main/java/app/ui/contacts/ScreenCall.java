/*
 * Restart lambda that redraws the contacts header through ContactsScreenKt.callContactsHeader. It
 * uses the title, enabled flag, subtitle, one value callback and eight action callbacks it was
 * built with.
 */
package app.ui.contacts;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenCall implements Function2 {
    public final String title;
    public final boolean enabled;
    public final String subtitle;
    public final Function1 onValue;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final Function0 onFifth;
    public final Function0 onSixth;
    public final Function0 onSeventh;
    public final Function0 onEighth;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ScreenCall(String title, boolean enabled, String subtitle, Function1 onValue, Function0 onPrimary,
                Function0 onSecondary, Function0 onThird, Function0 onFourth, Function0 onFifth,
                Function0 onSixth, Function0 onSeventh, Function0 onEighth, int changed, int changed1, int defaults) {
        this.title = title;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onValue = onValue;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.onSeventh = onSeventh;
        this.onEighth = onEighth;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed1 = this.changed1;
        int defaults = this.defaults;
        // Unlike in ContactsScreenCall, changed and changed1 go through with no updateChangedFlags
        // step, and defaults is passed as stored.
        ContactsScreenKt.callContactsHeader(title, enabled, subtitle, onValue, onPrimary, onSecondary, onThird, onFourth, onFifth, onSixth, onSeventh, onEighth, composer, changed, changed1, defaults);
        return UnitValue.INSTANCE;
    }
}
