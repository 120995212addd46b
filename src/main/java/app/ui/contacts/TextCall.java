/*
 * Restart lambda that redraws through ContactsScreenKt.callFastAvatar with the stored text, color,
 * size and label.
 */
package app.ui.contacts;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class TextCall implements Function2 {
    public final String text;
    public final long color;
    public final float size;
    public final String label;
    public final int changed;

    public TextCall(String text, long color, float size, String label, int changed) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        String label = this.label;
        int changed = this.changed;
        // changed is passed on unchanged, while the Integer from Compose is only null-checked.
        ContactsScreenKt.callFastAvatar(text, color, size, label, composer, changed);
        return UnitValue.INSTANCE;
    }
}
