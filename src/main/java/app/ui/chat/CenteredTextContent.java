/*
 * Composable slot content that draws the icon text of an emoji category at 18sp, centred. The
 * Function2 bridge unpacks the composer and the change mask and passes them to the typed invoke.
 */
package app.ui.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.TextUnitKt;

public final class CenteredTextContent
implements kotlin.jvm.functions.Function2 {
    public CenteredTextContent(EmojiCategory content) {
        this.content = content;
    }

    /**
     * Category whose icon string is the only text drawn. It is read on every composition that is
     * not skipped.
     */
    public final EmojiCategory content;

    @Override
    public final Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int n) {
        // When the low two bits of n equal 2 and the composer reports skipping, the body is not
        // run again and skipToGroupEnd keeps the earlier output.
        if ((n & 0x3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1163181610, n, -1, "me.twin.app.ui.chat.EmojiPickerPanel.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EmojiPicker.kt:112)");
            }
            // Text is drawn at 18sp with centre alignment, and every other argument is left at the
            // value given here.
            TextKt.Text__4IGK_g(this.content.icon, null, 0L, TextUnitKt.getSp(18), null, null, null, 0L, null, TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()), 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130550);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
