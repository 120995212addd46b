/*
 * Re-runs PollMessageUiKt.voteCountBadge as a composable content lambda. It uses the count,
 * highlight flag, label, caption and both colors captured at construction.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

public final class ParamsComposable implements kotlin.jvm.functions.Function2 {

    public final int count;

    public final boolean highlighted;

    public final String label;

    public final String caption;

    public final long backgroundColor;

    public final long contentColor;

    public final int changed;

    public ParamsComposable(int count, boolean highlighted, String label, String caption, long backgroundColor, long contentColor, int changed) {
        this.count = count;
        this.highlighted = highlighted;
        this.label = label;
        this.caption = caption;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The composer's changed argument is ignored. The stored flags are used with bit 0 set,
        // which Compose's changed-flag scheme reads as a forced recomposition.
        PollMessageUiKt.voteCountBadge(this.count, this.highlighted, this.label, this.caption, this.backgroundColor, this.contentColor, composer, this.changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
