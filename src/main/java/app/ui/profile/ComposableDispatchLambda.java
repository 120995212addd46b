/*
 * Gives one restartable call shape to four composables that each take text, a selected flag, a
 * click action, a Composer and a changed value, and variant picks which one is called. invoke
 * ignores its Integer argument and returns Unit after the call.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import app.ui.chat.EmojiPickerKt;
import app.ui.chat.StickerUiKt;
import app.ui.settings.LanguageScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatchLambda implements Function2 {
    public final int variant;
    public final String text;
    public final boolean selected;
    public final Function0 onClick;
    public final int changed;

    /**
     * variant comes last in the argument list but is stored first. Only 0, 1 and 2 are matched, so
     * any other value, including a negative one, goes to StickerUiKt.showMediaModeChip.
     */
    public ComposableDispatchLambda(String text, boolean selected, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Example: variant 2 calls EmojiPickerKt.showAnimatedEmojiCell with the same four stored
        // values.
        switch (i) {
            case 0:
                JoinGroupScreenKt.RecomposePrimaryButton(this.text, this.selected, this.onClick, composer, this.changed);
                break;
            case 1:
                LanguageScreenKt.LanguageRowWithFlags(this.text, this.selected, this.onClick, composer, this.changed);
                break;
            case 2:
                EmojiPickerKt.showAnimatedEmojiCell(this.text, this.selected, this.onClick, composer, this.changed);
                break;
            default:
                StickerUiKt.showMediaModeChip(this.text, this.selected, this.onClick, composer, this.changed);
                break;
        }
        return Unit.INSTANCE;
    }
}
