/*
 * Save callback that builds an updated copy of the captured settings from two text-field states
 * and hands it to onUpdate. The selector picks what is overwritten. With 0, the intro state is
 * read as a boolean and the location state as trimmed text. Any other value writes both trimmed
 * strings as the first two copy arguments. copy$default keeps the remaining fields from the
 * snapshot according to the mask passed to it.
 */
package app.ui.business;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.TwintyBusinessSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SaveSettingsAction implements Function0 {
    public final int $$changed;
    public final Function1 $onUpdate;
    public final MutableState $profileIntroState$delegate;
    public final MutableState $profileLocationState$delegate;
    public final TwintyBusinessSettings $settings;

    /**
     * The selector comes last, and the intro state precedes the location state in the arguments.
     */
    public SaveSettingsAction(Function1 valueCallback, TwintyBusinessSettings businessSettings, MutableState mutableState, MutableState mutableState2, int i) {
        this.$$changed = i;
        this.$onUpdate = valueCallback;
        this.$settings = businessSettings;
        this.$profileIntroState$delegate = mutableState;
        this.$profileLocationState$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        String string;
        Unit unit = Unit.INSTANCE;
        Function1 valueCallback = this.$onUpdate;
        MutableState mutableState3 = this.$profileLocationState$delegate;
        MutableState mutableState4 = this.$profileIntroState$delegate;
        TwintyBusinessSettings businessSettings = this.$settings;
        switch (this.$$changed) {
            case 0:
                List list = BusinessSettingsKt.getWeekDays();
                // In branch 0 the intro state is read as a Boolean and unboxed, so it must hold a
                // non-null Boolean there; a null would throw NullPointerException.
                boolean z = (Boolean) mutableState4.getValue();
                // trim strips leading and trailing whitespace, so "  abc " is saved as "abc".
                String g1 = kotlin.text.StringsKt.trim((String) mutableState3.getValue()).toString();
                valueCallback.invoke(TwintyBusinessSettings.copy$default(businessSettings, null, null, null, z, g1, false, null, false, false, 32383));
                return unit;
            default:
                List list2 = BusinessSettingsKt.getWeekDays();
                // Both strings are trimmed before saving, so a whitespace-only entry is saved as
                // an empty string.
                String string2 = kotlin.text.StringsKt.trim((String) mutableState4.getValue()).toString();
                string = kotlin.text.StringsKt.trim((String) mutableState3.getValue()).toString();
                // onUpdate receives a new object built by copy; the captured snapshot itself is
                // not modified.
                valueCallback.invoke(TwintyBusinessSettings.copy$default(businessSettings, string2, string, null, false, null, false, null, false, false, 32755));
                return unit;
        }
    }
}
