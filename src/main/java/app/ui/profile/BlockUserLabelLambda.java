/*
 * Draws a fixed semibold Russian confirmation title that asks whether to block the user, in the
 * theme text colour from ThemeColorsKt.getTgText. The lambda captures nothing, so one shared
 * instance serves every call. The generic invoke unboxes the change mask and hands it to the
 * composable overload.
 */
package app.ui.profile;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import app.ui.theme.ThemeColorsKt;

/* compiled from: UserProfileScreen.kt */
public final class BlockUserLabelLambda implements kotlin.jvm.functions.Function2 {
    public static final BlockUserLabelLambda instance = new BlockUserLabelLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The body runs unless the low two bits of the change mask equal 2 and the composer
        // reports that it may skip. When both hold, skipToGroupEnd steps over this group so that
        // later groups keep their slot positions, and nothing is emitted.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1949582884, i, -1, "me.twin.app.ui.profile.ComposableSingletons$UserProfileScreenKt.lambda-2.<anonymous> (UserProfileScreen.kt:692)");
            }
            TextKt.Text__4IGK_g("Заблокировать пользователя?", null, ThemeColorsKt.getTgText(composer, 0), 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
