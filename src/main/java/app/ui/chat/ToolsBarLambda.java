/*
 * Deferred call that draws the channel post tools bar from two active flags, a count, two change
 * callbacks, an action callback and a modifier, using the composer given to invoke. The second
 * argument is ignored and Unit is returned.
 */
package app.ui.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;

public final class ToolsBarLambda implements Function2 {

    public final boolean primaryActive;

    public final boolean secondaryActive;

    public final int count;

    public final Function1 onPrimaryChange;

    public final Function1 onSecondaryChange;

    public final Function0 onAction;

    public final Modifier modifier;

    public final int changed;

    public final int defaults;

    public ToolsBarLambda(boolean primaryActive, boolean secondaryActive, int count, Function1 onPrimaryChange, Function1 onSecondaryChange, Function0 onAction, Modifier modifier, int changed, int defaults) {
        this.primaryActive = primaryActive;
        this.secondaryActive = secondaryActive;
        this.count = count;
        this.onPrimaryChange = onPrimaryChange;
        this.onSecondaryChange = onSecondaryChange;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // On every invoke, the stored changed word gets its low bit set and goes through
        // updateChangedFlags, while defaults is forwarded untouched. count is passed as given,
        // with no range check.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ContentMarkBadgesKt.ChannelPostToolsBar(this.primaryActive, this.secondaryActive, this.count, this.onPrimaryChange, this.onSecondaryChange, this.onAction, this.modifier, (Composer) composerArg, updatedFlags, this.defaults);
        return UnitValue.INSTANCE;
    }
}
