/*
 * Renders a small bar chart of the views series from a captured ChannelStatsOverview, coloured
 * with the brand colour from ThemeKtKt.getBrand(). The overview reference is fixed at
 * construction, while viewsChart is read each time the body runs. A changed list on the same
 * object therefore shows up on the next composition.
 */
package app.ui.profile;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import app.api.ChannelStatsOverview;
import app.ui.theme.ThemeKtKt;

/* compiled from: ChannelStatsScreen.kt */
public final class ChannelStatsListLambda implements kotlin.jvm.functions.Function2 {
    public final ChannelStatsOverview state;

    public ChannelStatsListLambda(ChannelStatsOverview channelStatsOverview) {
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
        // skipping. Otherwise it draws the chart, wrapped in trace events when tracing is on.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-472357087, i, -1, "me.twin.app.ui.profile.ChannelStatsScreen.<anonymous>.<anonymous>.<anonymous> (ChannelStatsScreen.kt:282)");
            }
            ChannelStatsKt.miniBarChart((List) this.state.viewsChart, ThemeKtKt.getBrand(), composer);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
