/*
 * Restart lambda for three composables that each take one string and one no-argument callback.
 * Selector 0 renders the business settings top bar, 1 an emoji cell, and any other value a sticker
 * thumbnail. The captured flags are passed to each as they are.
 */
package app.ui.business;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.chat.EmojiPickerKt;
import app.ui.chat.StickerUiKt;

public final class StringContentLambda implements Function2 {
    public final int $$changed;
    public final String $value;
    public final Function0 $onBack;
    public final int $$changed1;

    /**
     * The selector is the fourth argument, and the third is the change-flag word.
     */
    public StringContentLambda(String str, Function0 actionCallback, int i, int i2) {
        this.$$changed = i2;
        this.$value = str;
        this.$onBack = actionCallback;
        this.$$changed1 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$changed) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                BusinessSettingsKt.renderTopBar(this.$value, this.$onBack, composer, this.$$changed1);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Every branch reuses the same two captured fields, so one instance carries
                // exactly one string and one callback.
                EmojiPickerKt.showEmojiCell(this.$value, this.$onBack, composer2, this.$$changed1);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                StickerUiKt.showStickerThumb(this.$value, this.$onBack, composer3, this.$$changed1);
                return Unit.INSTANCE;
        }
    }
}
