/*
 * Renders a small bar chart of the subscriber series from a captured ChannelStatsOverview, using a
 * fixed colour constant. The overview reference is stored at construction, but subscribersChart is
 * read on each composition. The bars therefore follow whatever list the object holds at that
 * moment.
 */
package app.ui.profile;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import app.api.ChannelStatsOverview;

public final class ChannelStatsColorLambda implements kotlin.jvm.functions.Function2 {
    public final ChannelStatsOverview state;

    public ChannelStatsColorLambda(ChannelStatsOverview channelStatsOverview) {
        this.state = channelStatsOverview;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The body is skipped only when the mask's low two bits equal 2 and the composer allows
        // skipping. In that case skipToGroupEnd keeps later groups aligned.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-222255808, i, -1, "me.twin.app.ui.profile.ChannelStatsScreen.<anonymous>.<anonymous>.<anonymous> (ChannelStatsScreen.kt:289)");
            }
            ChannelStatsKt.miniBarChart((List) this.state.subscribersChart, ColorKt.Color(4281648985L), composer);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
