/*
 * Composable body that draws the reaction pills of one ChatMessage by passing its reactions and
 * the selected flag to ChannelCommentsScreenKt.showReactionPills. The generic Function2 entry
 * casts its two arguments and forwards them to the typed invoke.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.chat.ChatMessage;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class ChannelPostPreviewBubbleLambda implements Function2 {
    public final ChatMessage message;
    public final boolean selected;

    public ChannelPostPreviewBubbleLambda(ChatMessage chatMessage, boolean selected) {
        this.message = chatMessage;
        this.selected = selected;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The body runs unless the low two bits of i equal 2 and the composer reports it can skip.
        // For example, i = 6 (6 & 3 = 2) with getSkipping() true jumps to skipToGroupEnd, while i
        // = 1 (1 & 3 = 1) always draws.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // Trace start and trace end are each guarded by their own isTraceInProgress check, so
            // neither call runs while tracing is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(691417364, i, -1, "me.twin.app.ui.chat.ChannelPostPreviewBubble.<anonymous> (ChannelCommentsScreen.kt:1258)");
            }
            ChannelCommentsScreenKt.showReactionPills(this.message.reactions, this.selected, composer);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bridges the generic kotlin.jvm.functions.Function2 call to the typed overload. changedArg must be a Number.
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return UnitValue.INSTANCE;
    }
}
