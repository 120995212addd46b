/*
 * Renders a fixed block of body text in a Material3 Text, using the text colour of the palette
 * given at construction. The generic invoke unboxes its arguments and calls the typed invoke. The
 * typed invoke follows the same skip and tracing rules as the back-arrow icon.
 */
package app.ui.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import app.ui.theme.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Реализация Function2 для отображения текста правил.
 */
public final class ConfirmRulesTextComposable implements Function2 {

    /**
     * Read on each composition, so the text colour follows whatever textColor this palette object
     * holds at draw time.
     */
    public final ThemeColors palette;

    /**
     * The palette is stored without a null check; a null palette fails only when the text is
     * drawn.
     */
    public ConfirmRulesTextComposable(ThemeColors palette) {
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // The low two bits of changed must equal 2 and the composer must allow skipping; for
        // example changed = 2 gives 2 & 3 = 2, so the previous output is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing is guarded so that the traceEventEnd below runs only when a start was recorded.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-105389526, changed, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous> (ChatScreen.kt:5505)");
        }
        // The whole body is one string constant with \n escapes for line breaks, so a single Text
        // lays out every paragraph. Wording changes are made only inside this literal.
        String bodyText = "\u041f\u0435\u0440\u0435\u0434 \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u0435\u043c \u043d\u0430\u0431\u043e\u0440\u0430 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435:\n\n\u2022 \u0412\u044b \u0432\u043b\u0430\u0434\u0435\u0435\u0442\u0435 \u043f\u0440\u0430\u0432\u0430\u043c\u0438 \u043d\u0430 \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f \u0438\u043b\u0438 \u0438\u043c\u0435\u0435\u0442\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 \u043d\u0430 \u0438\u0445 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435.\n\u2022 \u041a\u043e\u043d\u0442\u0435\u043d\u0442 \u043d\u0435 \u043d\u0430\u0440\u0443\u0448\u0430\u0435\u0442 \u0437\u0430\u043a\u043e\u043d\u044b \u0420\u0424, \u043f\u0440\u0430\u0432\u0430 \u0442\u0440\u0435\u0442\u044c\u0438\u0445 \u043b\u0438\u0446 \u0438 \u043f\u0440\u0430\u0432\u0438\u043b\u0430 Acme.\n\u2022 \u0410\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f Acme \u043d\u0435 \u043d\u0435\u0441\u0451\u0442 \u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0441\u0442\u0438 \u0437\u0430 \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435 \u0441\u0442\u0438\u043a\u0435\u0440\u043e\u0432 \u0438 \u043f\u043e\u0441\u043b\u0435\u0434\u0441\u0442\u0432\u0438\u044f \u0438\u0445 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044f \u0434\u0440\u0443\u0433\u0438\u043c\u0438 \u043b\u044e\u0434\u044c\u043c\u0438.\n\u2022 \u0417\u0430 \u043f\u0440\u0435\u0442\u0435\u043d\u0437\u0438\u0438 \u043f\u0440\u0430\u0432\u043e\u043e\u0431\u043b\u0430\u0434\u0430\u0442\u0435\u043b\u0435\u0439 \u043e\u0442\u0432\u0435\u0447\u0430\u0435\u0442\u0435 \u0432\u044b.\n\n\u041d\u0430\u0436\u0438\u043c\u0430\u044f \u00ab\u041f\u0440\u0438\u043d\u0438\u043c\u0430\u044e\u00bb, \u0432\u044b \u0441\u043e\u0433\u043b\u0430\u0448\u0430\u0435\u0442\u0435\u0441\u044c \u0441 \u044d\u0442\u0438\u043c\u0438 \u0443\u0441\u043b\u043e\u0432\u0438\u044f\u043c\u0438.";
        // Sets the colour from the palette, a 14 sp font size and a 19 sp line height; the other
        // null, zero and false arguments are placeholders. The trailing integers are Compose
        // change and default masks tied to this exact argument list.
        TextKt.Text__4IGK_g(bodyText, null, palette.textColor, TextUnitKt.getSp(14), null, null, null, 0L, null, null, TextUnitKt.getSp(19), 0, false, 0, 0, null, null, composer, 3078, 6, 130034);
        // Closes the trace section opened above, under the same condition.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
