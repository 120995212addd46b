/*
 * Stores the arguments of one showPeerInfoCard call so Compose can run that composable again with
 * the same values. invoke casts its first argument to Composer and passes the five strings, three
 * callbacks and flags back in constructor order.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class ContentWrapperLambda implements Function2 {
    public ContentWrapperLambda(String title, String subtitle, String label, String detail, String extra, Function0 onAction, Function0 onDismiss, Function0 onConfirm, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.detail = detail;
        this.extra = extra;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.flags = flags;
    }

    /**
     * The second argument is only cast, which throws ClassCastException for a non-Integer. Its
     * value is discarded, so the stored flags alone reach showPeerInfoCard.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).getClass();
        // flags is forwarded exactly as stored, without updateChangedFlags and without setting bit
        // 0.
        UserProfileScreenKt.showPeerInfoCard(this.title, this.subtitle, this.label, this.detail, this.extra, this.onAction, this.onDismiss, this.onConfirm, (Composer) composerArg, this.flags);
        return UnitValue.INSTANCE;
    }

    public final String title;
    public final String subtitle;
    public final String label;
    public final String detail;
    public final String extra;
    public final Function0 onAction;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final int flags;
}
