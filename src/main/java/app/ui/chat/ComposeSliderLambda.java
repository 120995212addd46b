/*
 * Captures every argument of FileMessageBubbleKt.TgFileIconButton and replays them unchanged,
 * together with the supplied Composer, when invoked as a Compose kotlin.jvm.functions.Function2.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSliderLambda implements Function2 {
    public final String text;
    public final long longValue;
    public final boolean firstFlag;
    /**
     * optionalFloat is a boxed Float, so unlike floatValue it can hold null, and it is passed
     * through as is.
     */
    public final Float optionalFloat;
    public final boolean secondFlag;
    public final float floatValue;
    public final boolean thirdFlag;
    public final Function0 onAction;
    public final int changedFlags;

    public ComposeSliderLambda(String text, long longValue, boolean firstFlag, Float optionalFloat, boolean secondFlag, float floatValue, boolean thirdFlag, Function0 actionCallback, int changedFlags) {
        this.text = text;
        this.longValue = longValue;
        this.firstFlag = firstFlag;
        this.optionalFloat = optionalFloat;
        this.secondFlag = secondFlag;
        this.floatValue = floatValue;
        this.thirdFlag = thirdFlag;
        this.onAction = actionCallback;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // changedArg is only cast to Integer and null-checked through getClass; its value is
        // ignored, and the stored changedFlags go to the call instead.
        FileMessageBubbleKt.TgFileIconButton(this.text, this.longValue, this.firstFlag, this.optionalFloat, this.secondFlag, this.floatValue, this.thirdFlag, this.onAction, composer, this.changedFlags);
        return UnitValue.INSTANCE;
    }
}
