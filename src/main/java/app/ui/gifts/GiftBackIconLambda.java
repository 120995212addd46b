/*
 * Draws a white auto-mirrored back-arrow icon with a fixed content description. It is a shared
 * composable lambda that captures no state. The generic invoke unboxes the flag argument and hands
 * it to the typed invoke. The typed invoke either skips the whole group or emits the icon between
 * optional trace markers.
 */
package app.ui.gifts;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import app.core.UnitValue;

public final class GiftBackIconLambda implements kotlin.jvm.functions.Function2 {
    /**
     * One shared instance, since the lambda has no fields and every call site can reuse it.
     */
    public static final GiftBackIconLambda INSTANCE = new GiftBackIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The group is skipped only when the low two flag bits equal 2 and the composer reports
        // that it may skip; in every other case the icon is emitted again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The trace start and end calls run only while tracing is active, so normal runs pay for
        // one check on each side.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-355467902, i, -1, "me.twin.app.ui.gifts.ComposableSingletons$GiftMarketplaceScreenKt.lambda-1.<anonymous> (GiftMarketplaceScreen.kt:407)");
        }
        IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Назад", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
