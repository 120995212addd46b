/*
 * Packs the arguments of one of two appearance-screen cards into a Compose Function2, so the card
 * can be drawn later when a Composer is supplied. The card's arguments are stored, and invoke
 * hands them to the matching AppearanceScreenKt function.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import app.chat.ChatPalette;
import app.core.UnitValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One kotlin.jvm.functions.Function2 for two composables. kind 0, from the first constructor, shows the text size card.
 * kind 1, from the second, shows the chat preview card.
 */
public final class ComposeAction implements Function2 {
    /**
     * Holds the Function1 callback for kind 0 and the ChatPalette for kind 1; invoke casts it back
     * to match.
     */
    public final Object payload;
    public final float value;
    /**
     * Change flags captured at construction; these, not the flags handed to invoke, reach the
     * card.
     */
    public final int changed;
    public final int kind;

    public ComposeAction(float value, Function1 callback, int changed) {
        this.kind = 0;
        this.value = value;
        this.payload = callback;
        this.changed = changed;
    }

    public ComposeAction(ChatPalette palette, float value, int changed) {
        this.kind = 1;
        this.payload = palette;
        this.value = value;
        this.changed = changed;
    }

    /**
     * The second argument is unboxed only as an Integer cast check, so a non-Integer throws
     * ClassCastException; its value is not used.
     */
    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.kind) {
            case 0:
                ((Integer) changedFlags).intValue();
                AppearanceScreenKt.showTextSizeCard(this.value, (Function1) this.payload, (Composer) composer, this.changed);
                return UnitValue.INSTANCE;
            // Any kind other than 0 lands here, though the constructors only ever set 0 or 1.
            default:
                ((Integer) changedFlags).intValue();
                AppearanceScreenKt.showChatPreviewCard((ChatPalette) this.payload, this.value, (Composer) composer, this.changed);
                return UnitValue.INSTANCE;
        }
    }
}
