package app.ui.stories;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.EmojiEmotionsKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

/**
 * Stateless singleton content for the emoji button: a white outlined emoji icon, 22 dp square,
 * which is 2 dp larger than the edit icon.
 */
public final class EmojiIconContent implements kotlin.jvm.functions.Function2 {
    public static final EmojiIconContent INSTANCE = new EmojiIconContent();

    @Override
    public final Object invoke(Object p0, Object p1) {
        invoke((Composer) p0, ((Number) p1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // The body runs unless inputs are reported unchanged and the composer is skipping. In that
        // case skipToGroupEnd is called instead.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // Key -2060712168 must match the key of lambda6 in ComposableSingletons.
                ComposerKt.traceEventStart(-2060712168, $changed, -1, "me.twin.app.ui.stories.ComposableSingletons$StoryEditorScreenKt.lambda-6.<anonymous> (StoryEditorScreen.kt:1211)");
            }
            ImageVector emojiEmotions = EmojiEmotionsKt.getEmojiEmotions(Icons.Outlined.INSTANCE);
            long white_0d7_KjU = Color.Companion.getWhite_0d7_KjU();
            Modifier size_3ABfNKs = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22));
            // There is no content description, so accessibility services get no label for this
            // icon.
            IconKt.Icon_ww6aTOc(emojiEmotions, (String) null, size_3ABfNKs, white_0d7_KjU, $composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
