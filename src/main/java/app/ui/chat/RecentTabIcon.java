/*
 * Composable icon for a picker's recent tab. It draws the outlined History vector at 22dp, tinted
 * with the brand color while the shared selected-tab state holds a RecentTab and with the theme's
 * iconColor otherwise. The colors and the tab state are captured at construction and read on each
 * composition.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.HistoryKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import app.core.UnitValue;
import app.ui.theme.ThemeColors;
import app.ui.theme.ThemeKtKt;
import kotlin.jvm.functions.Function2;

public final class RecentTabIcon implements Function2 {
    public final ThemeColors $colors;
    public final MutableState $selectedTab;

    public RecentTabIcon(ThemeColors themeColors, MutableState mutableState) {
        this.$colors = themeColors;
        this.$selectedTab = mutableState;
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
        // previous icon is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(504357016, i, -1, "me.twin.app.ui.chat.StickerPickerPanel.<anonymous>.<anonymous>.<anonymous> (StickerUi.kt:387)");
        }
        ImageVector history = HistoryKt.getHistory(Icons.Outlined.INSTANCE);
        ThemeColors themeColors = this.$colors;
        MutableState mutableState = this.$selectedTab;
        // Reading $selectedTab during composition ties this icon to that state, so switching tabs
        // recolors it. Any value that is not a RecentTab gets iconColor.
        long j = (PickerTab) mutableState.getValue() instanceof RecentTab ? ThemeKtKt.getBrand() : themeColors.iconColor;
        Modifier modifierSize = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float) 22));
        // The content description is a fixed label for accessibility services. The 22dp size comes
        // from the modifier, not from the vector's own size.
        IconKt.Icon_ww6aTOc(history, "Недавние", modifierSize, j, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
