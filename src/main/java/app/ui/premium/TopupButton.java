/*
 * Content lambda for a text button on the top-up screen. It remembers one click handler, a
 * StateSetter bound to the loading state, and renders a TextButton whose label is the shared
 * screenBody composable. The handler is created only on the first composition of its group and
 * reused afterwards, so recomposition keeps the same callback instance.
 */
package app.ui.premium;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.main.StateSetter;

public final class TopupButton implements Function2 {
    public final MutableState $isLoading;

    public TopupButton(MutableState mutableState) {
        this.$isLoading = mutableState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Skips the body only when the low two bits of the changed mask equal 2 and the composer
        // allows skipping. For example, a mask of 6 has low bits 2 and may skip, while 7 has low
        // bits 3 and must draw.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1858346876, i, -1, "me.twin.app.ui.premium.TwinTopupScreen.<anonymous> (TwinTopupScreen.kt:258)");
            }
            // The replace group gives the remembered slot a stable position, so the stored handler
            // is found again on the next pass.
            composer.startReplaceGroup(240791060);
            Object objectValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objectValue == companion.getEmpty()) {
                objectValue = new StateSetter(23, this.$isLoading);
                composer.updateRememberedValue(objectValue);
            }
            Function0 onClick = (Function0) objectValue;
            composer.endReplaceGroup();
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, PremiumComposables2.screenBody, composer, 0x30000006, 0x1FE);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
