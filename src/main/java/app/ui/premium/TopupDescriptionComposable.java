/*
 * Shows the fixed explanation of the Twin currency on the top-up screen, as a composable block
 * with no parameters.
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

public final class TopupDescriptionComposable implements Function2 {
    public static final TopupDescriptionComposable INSTANCE = new TopupDescriptionComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer allows skipping,
        // drawing is skipped and the previous output stays.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-37770601, i, -1, "me.twin.app.ui.premium.ComposableSingletons$TwinTopupScreenKt.lambda-3.<anonymous> (TwinTopupScreen.kt:250)");
        }
        // The Russian text says twins are the app's internal currency. They can be bought and
        // spent on gifts, avatar frames and other services, and they are no longer awarded for
        // activity. It is drawn at 14 sp in the secondary theme colour.
        TextKt.Text__4IGK_g("Твины — внутренняя валюта Twin. Их можно купить и тратить на подарки, рамки аватара и другие сервисы. За активность твины больше не начисляются.", null, ThemeColorsKt.getTgSecondary(composer, 0), TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
