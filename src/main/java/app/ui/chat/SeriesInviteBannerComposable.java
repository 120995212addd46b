/*
 * Replays one SeriesInviteBanner call with the captured title, invite status, dismissible flag,
 * three callbacks and modifier; both switch branches make the same call, setting bit 0 in $changed
 * and running it through updateChangedFlags while passing $changed1 unchanged, and the result is
 * always kotlin.Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import app.api.TwintySeriesInviteStatus;

public final class SeriesInviteBannerComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Set from the constructor's last int; branches 0 and default pass identical arguments, so its
     * value does not change what is drawn.
     */
    public final int variant;
    public final int $changed;
    public final int $changed1;
    public final boolean isDismissible;
    public final Modifier modifier;
    public final kotlin.jvm.functions.Function0 onAction;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onSecondary;
    public final TwintySeriesInviteStatus series;
    public final String title;

    /**
     * The three Function0 parameters are stored in order as onDismiss, onAction and onSecondary,
     * and the three ints as $changed, $changed1 and variant; these groups share types, so the
     * compiler cannot catch a reordering.
     */
    public SeriesInviteBannerComposable(String str, TwintySeriesInviteStatus seriesInviteStatus, boolean z, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, Modifier modifier, int i, int i2, int i6) {
        this.variant = i6;
        this.title = str;
        this.series = seriesInviteStatus;
        this.isDismissible = z;
        this.onDismiss = function0;
        this.onAction = function02;
        this.onSecondary = function03;
        this.modifier = modifier;
        this.$changed = i;
        this.$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is ORed in, e.g. a stored 4 becomes 5 and a stored 5 stays 5, before
                // updateChangedFlags.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                // $changed1 goes through without updateChangedFlags, unlike $changed.
                SeriesChatUi.SeriesInviteBanner(this.title, this.series, this.isDismissible, this.onDismiss, this.onAction, this.onSecondary, this.modifier, composer, iUpdateChangedFlags, this.$changed1);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                SeriesChatUi.SeriesInviteBanner(this.title, this.series, this.isDismissible, this.onDismiss, this.onAction, this.onSecondary, this.modifier, composer2, iUpdateChangedFlags2, this.$changed1);
                break;
        }
        return Unit.INSTANCE;
    }
}
