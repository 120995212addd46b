/*
 * Replays ChannelStatsKt.statMetricCard with its captured image vector, three strings, long value
 * and modifier each time Compose invokes it with a Composer. The Integer argument is only checked
 * through getClass, which throws on null. The saved param and value1 go through untouched as the
 * card's trailing int arguments.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ImageIconLambda implements kotlin.jvm.functions.Function2 {
    public final ImageVector arg0;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final long arg4;
    public final Modifier modifier;
    public final int param;
    public final int value1;

    public ImageIconLambda(ImageVector arg0, String arg1, String arg2, String arg3, long arg4, Modifier modifier, int param, int value1) {
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.modifier = modifier;
        this.param = param;
        this.value1 = value1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ChannelStatsKt.statMetricCard(this.arg0, this.arg1, this.arg2, this.arg3, this.arg4, this.modifier, composer, this.param, this.value1);
        return kotlin.Unit.INSTANCE;
    }
}
