/*
 * Composable content lambda that forwards to one of three renderers chosen by variant: variant 0
 * calls miniBarChartRecomposed and variant 1 calls miniBarChartWithFlags, each treating $content
 * as a List, and any other variant calls showVoterRow with $content as a ChatPollVoter. Each call
 * passes the long $$changed1 second and the int $$changed last, after the Composer.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function2;
import app.chat.ChatPollVoter;
import app.core.UnitValue;
import app.ui.chat.PollVotersKt;

public final class ListContentRenderer implements Function2 {
    public final int $$changed;
    public final long $$changed1;
    public final Object $content;
    public final int variant;

    public ListContentRenderer(Object obj, long j, int i, int i2) {
        this.variant = i2;
        this.$content = obj;
        this.$$changed1 = j;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // A $content that is not a List fails the cast with ClassCastException, so the
                // variant must match what the creator stored.
                ChannelStatsKt.miniBarChartRecomposed((List) this.$content, this.$$changed1, composer, this.$$changed);
                return UnitValue.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChannelStatsKt.miniBarChartWithFlags((List) this.$content, this.$$changed1, composer2, this.$$changed);
                return UnitValue.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Integer argument is only cast and unboxed; the forwarded flags come from the
                // fields, not from it.
                PollVotersKt.showVoterRow((ChatPollVoter) this.$content, this.$$changed1, composer3, this.$$changed);
                return UnitValue.INSTANCE;
        }
    }
}
