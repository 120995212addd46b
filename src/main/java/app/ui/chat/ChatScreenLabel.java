/*
 * Composable content lambda that draws caller-supplied text in the theme's brand color at 15sp
 * with a 20sp line height, and skips itself when Compose reports nothing to redraw.
 */
package app.ui.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;
import app.core.UnitValue;
import app.ui.theme.ThemeKtKt;
import kotlin.jvm.functions.Function2;

public final class ChatScreenLabel implements Function2 {
    public final String $text;

    public ChatScreenLabel(String str) {
        this.$text = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The generic Function2 entry point unboxes the changed flags, forwards to the typed
        // composable overload and always answers UnitValue.
        invoke((Composer)obj, ((Number)obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer is skipping, the
        // previous output is kept and the body does not run.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1750447150, i, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:5462)");
        }
        // The 20sp argument that follows textAlign is the line height. All other styling is left
        // at Text's defaults.
        TextKt.Text__4IGK_g(this.$text, null, ThemeKtKt.getBrand(), TextUnitKt.getSp(15), null, null, null, 0L, null, null, TextUnitKt.getSp(20), 0, false, 0, 0, null, null, composer, 3072, 6, 130034);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
