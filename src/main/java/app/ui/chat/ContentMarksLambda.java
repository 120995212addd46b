/*
 * Deferred call that draws the channel post content-mark badges from three visibility flags and a
 * modifier, using the composer passed to invoke. Both variant branches make the same call with the
 * same arguments, so the stored variant does not change what is drawn.
 */
package app.ui.chat;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;

public final class ContentMarksLambda implements Function2 {

    public final int variant;

    public final boolean firstMarkVisible;

    public final boolean secondMarkVisible;

    public final boolean thirdMarkVisible;

    public final Modifier modifier;

    public final int changed;

    public final int defaults;

    public ContentMarksLambda(boolean firstMarkVisible, boolean secondMarkVisible, boolean thirdMarkVisible, Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.firstMarkVisible = firstMarkVisible;
        this.secondMarkVisible = secondMarkVisible;
        this.thirdMarkVisible = thirdMarkVisible;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Any variant other than 0 falls through to the default branch.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                // The low bit is ORed into the stored changed word before updateChangedFlags
                // adjusts it, so the callee receives that bit set on every replay. defaults goes
                // through unchanged.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ContentMarkBadgesKt.ChannelPostContentMarks(this.firstMarkVisible, this.secondMarkVisible, this.thirdMarkVisible, this.modifier, composer, updatedFlags, this.defaults);
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ContentMarkBadgesKt.ChannelPostContentMarks(this.firstMarkVisible, this.secondMarkVisible, this.thirdMarkVisible, this.modifier, composer2, updatedFlags2, this.defaults);
                return UnitValue.INSTANCE;
        }
    }
}
