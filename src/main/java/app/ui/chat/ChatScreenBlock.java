/*
 * Compose slot lambda that renders IconButtonComposable.CountBadgeButton with the captured text,
 * active flag, count and click callback.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class ChatScreenBlock implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final boolean isActive;
    public final int count;

    public final Function0 onClick;

    public final int changedBits;
    public final int changedBits2;

    public ChatScreenBlock(String text, boolean isActive, int count, Function0 onClick, int changedBits, int changedBits2) {
        this.text = text;
        this.isActive = isActive;
        this.count = count;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composerA = (Composer) o;
        ((Integer) o2).intValue();
        // Both changedBits values reach the callee unchanged; the Integer given to invoke is
        // unboxed and ignored, so it cannot alter them.
        IconButtonComposable.CountBadgeButton(this.text, this.isActive, this.count, this.onClick,
                composerA, this.changedBits, this.changedBits2);
        return UnitValue.INSTANCE;
    }
}
