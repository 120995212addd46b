/*
 * Draws the AI-generated mark icon at a size of 16 dp as a composable lambda with no captured
 * state. One shared INSTANCE is built when the class loads and serves every call site. Each call
 * either draws the icon or skips when Compose reports that nothing changed.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

public final class AiMarkIconLambda implements kotlin.jvm.functions.Function2 {
    public static final AiMarkIconLambda INSTANCE;

    static {
        AiMarkIconLambda instance = new AiMarkIconLambda();
        INSTANCE = instance;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Untyped Function2 entry point. It unboxes the changed flags from any Number, hands them
        // to the typed overload, and always returns Unit.
        invoke((Composer) p1, ((Number) p2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    public final void invoke(Composer $composer, int $changed) {
        // Draws only when the low two bits of $changed are not 2, or when the composer is not
        // skipping. Otherwise skipToGroupEnd keeps the previous output. For example, $changed 6
        // has low bits 2, so it skips whenever skipping is allowed.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(412401108, $changed, -1, "me.twin.app.ui.chat.ComposableSingletons$ContentMarkBadgesKt.lambda-1.<anonymous> (ContentMarkBadges.kt:179)");
            }
            // The modifier argument is null, and the size is built from the float 16 through
            // Dp.constructor_impl.
            ContentMarkBadgesKt.AiGeneratedMarkIcon_rAjV9yQ(null, Dp.constructor_impl((float) 16), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
