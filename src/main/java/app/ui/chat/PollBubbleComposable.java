/*
 * Captures the arguments of one poll bubble call so it can be repeated later through Function2
 * with a Composer and an int. The arguments are the poll, display flags, brush and colour, click
 * and long-press callbacks, four content slots and a modifier. invoke adjusts the flag words and
 * forwards the stored values to PollMessageUiKt.PollMessageBubble_ItttaVE in stored order.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import app.chat.ChatPoll2;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PollBubbleComposable implements Function2 {
    public final ChatPoll2 poll;
    public final boolean isOwn;
    public final boolean isSelected;
    public final String title;
    public final boolean showVoters;
    public final boolean isAnonymous;
    public final boolean isQuiz;
    public final int optionCount;
    public final Function0 onVote;
    public final Brush brush;
    public final Color color;
    public final Function1 onOptionClick;
    public final Function0 onResult;
    public final Function1 onLongPress;
    /**
     * The four Function2 content values are stored and passed on unchanged. This class never calls
     * them itself.
     */
    public final Function2 topContent;
    public final Function2 bottomContent;
    public final Function2 reactionsContent;
    public final Function2 metaContent;
    public final Modifier modifier;
    /**
     * Three flag words for the composer, stored as given and adjusted only inside invoke.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    public PollBubbleComposable(ChatPoll2 poll, boolean isOwn, boolean isSelected, String title, boolean showVoters, boolean isAnonymous, boolean isQuiz, int optionCount, Function0 onVote, Brush brush, Color color, Function1 onOptionClick, Function0 onResult, Function1 onLongPress, Function2 topContent, Function2 bottomContent, Function2 reactionsContent, Function2 metaContent, Modifier modifier, int changedFlags, int changedFlags1, int changedFlags2) {
        this.poll = poll;
        this.isOwn = isOwn;
        this.isSelected = isSelected;
        this.title = title;
        this.showVoters = showVoters;
        this.isAnonymous = isAnonymous;
        this.isQuiz = isQuiz;
        this.optionCount = optionCount;
        this.onVote = onVote;
        this.brush = brush;
        this.color = color;
        this.onOptionClick = onOptionClick;
        this.onResult = onResult;
        this.onLongPress = onLongPress;
        this.topContent = topContent;
        this.bottomContent = bottomContent;
        this.reactionsContent = reactionsContent;
        this.metaContent = metaContent;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // The first word gets its lowest bit set before updateChangedFlags, so 8 becomes 9. The
        // second word goes through updateChangedFlags as it is, and the third is passed untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        // Arguments go by position and several share a type, such as the Function0 pair onVote and
        // onResult or the Function1 pair onOptionClick and onLongPress. A reorder still compiles
        // but sends clicks to the wrong callbacks.
        PollMessageUiKt.PollMessageBubble_ItttaVE(poll, isOwn, isSelected, title, showVoters, isAnonymous, isQuiz, optionCount, onVote, brush, color, onOptionClick, onResult, onLongPress, topContent, bottomContent, reactionsContent, metaContent, modifier, composer, updateChangedFlags, updateChangedFlags1, changedFlags2);
        return UnitValue.INSTANCE;
    }
}
