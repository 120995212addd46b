/*
 * Deferred call to ChannelCommentsScreenKt.updateCommentRow for one TwintyChannelComment. The
 * constructor stores the comment, two longs, a float, four callbacks and both flag words, and
 * invoke replays them in the same order with the given Composer.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import app.api.TwintyChannelComment;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeTextLambda implements Function2 {
    public final TwintyChannelComment comment;
    public final long longValue;
    public final long otherLongValue;
    public final float floatValue;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function1 onValue;
    public final Function0 onThirdAction;
    public final int changedFlags;
    /**
     * defaultFlags is passed beside changedFlags as the last argument of updateCommentRow.
     */
    public final int defaultFlags;

    public ComposeTextLambda(TwintyChannelComment channelComment, long longValue, long otherLongValue, float floatValue, Function0 actionCallback, Function0 actionCallback2, Function1 valueCallback, Function0 actionCallback3, int changedFlags, int defaultFlags) {
        this.comment = channelComment;
        this.longValue = longValue;
        this.otherLongValue = otherLongValue;
        this.floatValue = floatValue;
        this.onFirstAction = actionCallback;
        this.onSecondAction = actionCallback2;
        this.onValue = valueCallback;
        this.onThirdAction = actionCallback3;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Argument order must match updateCommentRow exactly. The two longs share a type, and so
        // do the three Function0 callbacks, so swapping longValue with otherLongValue, or two of
        // the actions, would still build but change behavior.
        ChannelCommentsScreenKt.updateCommentRow(this.comment, this.longValue, this.otherLongValue, this.floatValue, this.onFirstAction, this.onSecondAction, this.onValue, this.onThirdAction, composer, this.changedFlags, this.defaultFlags);
        return UnitValue.INSTANCE;
    }
}
