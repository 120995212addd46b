/*
 * Stores the arguments of one poll field and forwards them with a Composer to
 * CreatePollSheetKt.pollField each time it is invoked. The arguments are the text, a change
 * callback, a subtitle, a long timestamp, an enabled switch and a float fraction.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ParamForwardingComposable implements kotlin.jvm.functions.Function2
{
    public final String text;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final String subtitle;
    public final long timestamp;
    public final boolean enabled;
    public final float fraction;
    public final int flags;

    public ParamForwardingComposable(String text, kotlin.jvm.functions.Function1 onValueChange, String subtitle, long timestamp, boolean enabled,
                                     float fraction, int flags)
    {
        this.text = text;
        this.onValueChange = onValueChange;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.fraction = fraction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        // The casts of the first argument to Composer and the second to Integer are the only
        // checks on input. A wrong type throws ClassCastException, and the changed mask value
        // itself is never read.
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).getClass();
        float fraction = this.fraction;
        // The stored flags are forwarded with the force bit set, through the updateChangedFlags step that
        // sibling lambdas apply.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        CreatePollSheetKt.pollField(text, onValueChange, subtitle, timestamp, enabled, fraction, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
