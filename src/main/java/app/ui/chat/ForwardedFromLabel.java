/*
 * Draws one line of text in a given color as a composable content lambda, with a compact flag that
 * decides whether the text gets padding. The Function2 entry point unboxes the composer and
 * changed flags and hands them to the typed invoke. That method either skips when Compose reports
 * it can, or emits the Text with its fixed styling.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public final class ForwardedFromLabel implements kotlin.jvm.functions.Function2 {

    public final boolean compact;

    public final String text;

    public final long color;

    public ForwardedFromLabel(boolean compact, String text, long color) {
        this.compact = compact;
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // When the low two changed bits equal 2 and the composer is skipping, the group is skipped
        // and the previously emitted text is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are recorded only while a composition trace is running.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(626365089, changed, -1, "me.twin.app.ui.chat.ForwardedFromLabel.<anonymous> (ChatScreen.kt:9575)");
            }
            long sp = TextUnitKt.getSp(12);
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            int italic = FontStyle.Companion.getItalic___LCdwA();
            int ellipsis = TextOverflow.Companion.getEllipsis_gIe3tQ8();
            Modifier.Companion companion = Modifier.Companion_2;
            boolean compact = this.compact;
            // Compact gives zero padding; otherwise the text gets 8 dp horizontal and 5 dp
            // vertical padding.
            Modifier modifier = PaddingKt.padding_VpY3zN4(companion, Dp.constructor_impl(compact ? (float) 0 : 8), Dp.constructor_impl(!compact ? 5 : 0));
            FontStyle style = FontStyle.box_impl(italic);
            // Text is 12 sp, semi-bold and italic, with soft wrap off and at most one line, so
            // long text ends in an ellipsis instead of wrapping.
            TextKt.Text__4IGK_g(this.text, modifier, this.color, sp, style, semiBold, null, 0L, null, null, 0L, ellipsis, false, 1, 0, null, null, composer, 199680, 3120, 120768);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
