/*
 * Composable content that draws a 16 dp outlined smart-button icon with no content description.
 * The icon is tinted with the brand colour when the badge count is positive and with the palette's
 * primary colour otherwise. The boxed invoke unwraps the changed mask and hands off to the typed
 * one.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.SmartButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import app.ui.theme.ThemeColors;
import app.ui.theme.ThemeKtKt;

public final class ChatBadgeIcon implements kotlin.jvm.functions.Function2 {
    public final int $badgeCount;
    public final ThemeColors $palette;

    public ChatBadgeIcon(int badgeCount, ThemeColors palette) {
        this.$badgeCount = badgeCount;
        this.$palette = palette;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed mask equal 2 and the composer allows skipping,
        // nothing is emitted and the previous output is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing calls only run while a trace is active, and the start and end must stay paired
        // around the icon.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(976733132, i, -1, "me.twin.app.ui.chat.ChannelPostToolsBar.<anonymous>.<anonymous>.<anonymous> (ContentMarkBadges.kt:199)");
        }
        // A count of 0 or any negative value picks the palette colour; 1 or more picks the brand
        // colour.
        IconKt.Icon_ww6aTOc(
            SmartButtonKt.getSmartButton(Icons.Outlined.INSTANCE),
            null,
            SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16)),
            this.$badgeCount > 0 ? ThemeKtKt.getBrand() : this.$palette.primaryColor,
            composer,
            432,
            0
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
