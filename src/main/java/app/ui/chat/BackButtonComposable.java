/*
 * Draws a back-arrow icon as one shared Compose lambda. The generic invoke unboxes the composer
 * and the change flags and hands them to the typed invoke. The typed invoke skips work when the
 * composer allows it. Otherwise it emits a filled, auto-mirrored arrow icon tinted with the
 * theme's text colour.
 */
package app.ui.chat;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.ui.theme.ThemeColorsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Singleton-экземпляр composable для иконки назад.
 */
public final class BackButtonComposable implements Function2 {

    /**
     * The class holds no per-instance state, so a single static instance serves every caller.
     */
    public static final BackButtonComposable instance = new BackButtonComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips the body when the low two bits of changed equal 2 and the composer reports
        // skipping; for example changed = 6 gives 6 & 3 = 2, so the group is skipped.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing starts only while a trace is in progress, and the end call below uses the same
        // test, so start and end stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1544309213, changed, -1, "me.twin.app.ui.chat.ComposableSingletons$ChannelCommentsScreenKt.lambda-1.<anonymous> (ChannelCommentsScreen.kt:943)");
        }
        Icons.AutoMirrored.Filled filled = Icons.AutoMirrored.Filled.INSTANCE;
        ImageVector arrowBack = ArrowBackKt.getArrowBack(filled);
        // This string becomes the icon's content description, which accessibility services read
        // out.
        String buttonLabel = "\u041d\u0430\u0437\u0430\u0434";
        long iconColor = ThemeColorsKt.getTgText(composer, 0);
        IconKt.Icon_ww6aTOc(arrowBack, buttonLabel, null, iconColor, composer, 48, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
