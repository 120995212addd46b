/*
 * Captures every argument of frameShopCard so the card can be recomposed with the same values: the
 * frame, the ownership and applying flags, two strings, the apply and buy callbacks, and the
 * changed mask. invoke casts its first argument to the Composer, ignores the second and returns
 * Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import app.api.TwintyAvatarFrame;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FormFieldLambda implements Function2 {
    public final TwintyAvatarFrame frame;
    public final boolean isOwned;
    public final boolean isApplying;
    public final String label;
    public final String hint;
    public final Function0 onApply;
    public final Function0 onBuy;
    public final int changed;

    /**
     * The parameter order matches the call in invoke: z becomes isOwned and z5 becomes isApplying.
     */
    public FormFieldLambda(TwintyAvatarFrame avatarFrame, boolean z, boolean z5, String str, String str2, Function0 actionCallback, Function0 actionCallback2, int i) {
        this.frame = avatarFrame;
        this.isOwned = z;
        this.isApplying = z5;
        this.label = str;
        this.hint = str2;
        this.onApply = actionCallback;
        this.onBuy = actionCallback2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        AvatarFramesShopKt.frameShopCard(this.frame, this.isOwned, this.isApplying, this.label, this.hint, this.onApply, this.onBuy, composer, this.changed);
        return UnitValue.INSTANCE;
    }
}
