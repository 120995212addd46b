/*
 * This lambda object renders one of two UI pieces, chosen by classId, which each constructor
 * fixes. Value 0 draws the support contact card for a messenger profile. Value 1 draws an icon
 * button with the stored composable as its content. The single payload field holds either the
 * profile or the content lambda, so its cast in invoke must match classId.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;

import app.api.MessengerProfile;
import app.ui.chat.IconButtonComposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConditionalComposable implements Function2 {
    /**
     * 0 means payload holds a MessengerProfile and 1 means it holds a Function2 content lambda.
     * Only these two values are set by the constructors.
     */
    public final int classId;
    public final Object payload;
    public final boolean enabled;
    public final boolean checked;
    public final Function0 onClick;
    public final int changed;

    public ConditionalComposable(MessengerProfile messengerProfile, boolean z, boolean z2, Function0 pVar, int i) {
        this.classId = 0;
        this.payload = messengerProfile;
        this.enabled = z;
        this.checked = z2;
        this.onClick = pVar;
        this.changed = i;
    }

    public ConditionalComposable(boolean z, boolean z2, Function0 pVar, Function2 function2, int i) {
        this.classId = 1;
        this.enabled = z;
        this.checked = z2;
        this.onClick = pVar;
        this.payload = function2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = this.changed;
                AboutAppScreenKt.SupportContactCard((MessengerProfile) this.payload, this.enabled, this.checked, this.onClick, composer, i);
                return Unit.INSTANCE;
        }
        Composer composer2 = (Composer) obj;
        ((Integer) obj2).intValue();
        int i2 = this.changed;
        IconButtonComposable.IconButton(this.enabled, this.checked, this.onClick, (Function2) this.payload, composer2, i2);
        return Unit.INSTANCE;
    }
}
