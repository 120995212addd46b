/*
 * Carries a ScheduledChannelMessage, an enabled switch, a Brush, an end margin and a click
 * callback, and draws them with IconButtonComposable.GradientBox whenever the runtime invokes it
 * with a Composer.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Brush;

import app.api.ScheduledChannelMessage;

public final class GradientLambda implements kotlin.jvm.functions.Function2
{
    public final ScheduledChannelMessage state;
    public final boolean enabled;
    public final Brush brush;
    public final float marginEnd;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int flags;

    public GradientLambda(ScheduledChannelMessage message, boolean enabled, Brush brush, float marginEnd, kotlin.jvm.functions.Function0 onClick, int flags)
    {
        state = message;
        this.enabled = enabled;
        this.brush = brush;
        this.marginEnd = marginEnd;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        // The second argument only has to be an Integer for the cast to pass, and its value is
        // dropped. Unlike AnnotatedTextLambda, the stored flags here skip
        // RecomposeScopeImplKt.updateChangedFlags.
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).getClass();
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        // flags is forwarded to GradientBox with bit 0 set so the restarted body runs.
        int flags = this.flags | 1;
        IconButtonComposable.GradientBox(state, enabled, brush, marginEnd, onClick, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
