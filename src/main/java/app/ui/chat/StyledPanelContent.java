/*
 * Re-runs PollMessageUiKt.pollOptionBlock as a composable content lambda. It uses the poll, the
 * outgoing, voted and closed flags, four colors, click callback and changed flags captured at
 * construction.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import app.chat.ChatPoll;

public final class StyledPanelContent implements kotlin.jvm.functions.Function2 {

    public final ChatPoll poll;

    public final boolean outgoing;

    public final boolean voted;

    public final boolean closed;

    public final long backgroundColor;

    public final long accentColor;

    public final long textColor;

    public final long secondaryTextColor;

    public final kotlin.jvm.functions.Function0 onClick;

    public final int changed;

    public StyledPanelContent(ChatPoll poll, boolean outgoing, boolean voted, boolean closed, long backgroundColor, long accentColor, long textColor, long secondaryTextColor, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.poll = poll;
        this.outgoing = outgoing;
        this.voted = voted;
        this.closed = closed;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the composer argument is used. The changed flags come from the constructor, so each
        // re-run passes the flags fixed when this lambda was built.
        Composer composer = (Composer) composerArg;
        PollMessageUiKt.pollOptionBlock(this.poll, this.outgoing, this.voted, this.closed, this.backgroundColor, this.accentColor, this.textColor, this.secondaryTextColor, this.onClick, composer, this.changed);
        return kotlin.Unit.INSTANCE;
    }
}
