/*
 * Deferred call to IconButtonComposable.styledButton. The constructor captures a ChatStoryReply,
 * five flags, a text, an action, a Modifier and both flag words, and invoke replays them with the
 * supplied Composer.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.chat.ChatStoryReply;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class StyledButtonLambda implements Function2 {
    public final ChatStoryReply reply;
    public final boolean firstFlag;
    public final boolean fifthFlag;
    public final boolean secondFlag;
    public final String text;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final Function0 onAction;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Parameter order is reply, firstFlag, secondFlag, text, thirdFlag, fourthFlag, fifthFlag. The
     * field declarations are in a different order, so match callers against this parameter list,
     * not against the fields.
     */
    public StyledButtonLambda(ChatStoryReply chatStoryReply, boolean firstFlag, boolean secondFlag, String text, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, Function0 actionCallback, Modifier modifier, int changedFlags, int defaultFlags) {
        this.reply = chatStoryReply;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.text = text;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.onAction = actionCallback;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The five booleans go out first through fifth, with text between the second and the
        // third. Swapping any two still builds but changes the button.
        IconButtonComposable.styledButton(this.reply, this.firstFlag, this.secondFlag, this.text, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.onAction, this.modifier, composer, this.changedFlags, this.defaultFlags);
        return UnitValue.INSTANCE;
    }
}
