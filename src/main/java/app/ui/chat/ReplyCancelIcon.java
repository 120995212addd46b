/*
 * Draws a filled close icon, tinted with the theme's icon color, as a composable content lambda.
 * The Function2 entry point unboxes its arguments for the typed invoke. That method skips when
 * Compose allows it and otherwise emits one Icon.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import app.ui.theme.ThemeColors;

public final class ReplyCancelIcon implements kotlin.jvm.functions.Function2 {

    public final ThemeColors colors;

    public ReplyCancelIcon(ThemeColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Low changed bits equal to 2 while the composer is skipping let the group be skipped,
        // keeping the icon already drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-577016817, changed, -1, "me.twin.app.ui.chat.CommentReplyBanner.<anonymous>.<anonymous> (ChannelCommentsScreen.kt:2167)");
            }
            ImageVector close = CloseKt.getClose(Icons.Filled.INSTANCE);
            // The tint is read from the captured colors each time the icon is emitted.
            long tint = this.colors.iconColor;
            // The icon is fixed at 20 dp, and the string is its content description for
            // accessibility services.
            IconKt.Icon_ww6aTOc(close, "Отменить ответ", SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), tint, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
