/*
 * Shows the Premium explanation text as a composable block with no parameters, which
 * PremiumComposableHolder wraps under the same key used here for tracing.
 */
package app.ui.premium;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import app.ui.theme.ThemeColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PremiumDescriptionComposable implements Function2 {
    public static final PremiumDescriptionComposable INSTANCE = new PremiumDescriptionComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer allows skipping,
        // drawing is skipped and the earlier output is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(769035968, i, -1, "me.twin.app.ui.premium.ComposableSingletons$PremiumScreenKt.lambda-3.<anonymous> (PremiumScreen.kt:276)");
        }
        // The fixed Russian text describes Premium perks: a badge by the name, gifts to one's own
        // profile, more gift pins, and selling gifts. It adds that after paying the user attaches
        // a receipt, which is checked by hand, usually within a day. It is drawn at 14 sp in the
        // theme's secondary colour.
        TextKt.Text__4IGK_g("Twin Premium — бейдж у имени, подарки себе на профиль, больше закрепов подарков и их продажа. После оплаты приложите чек — заявка проверяется вручную, обычно в течение суток.", null, ThemeColorsKt.getTgSecondary(composer, 0), TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
