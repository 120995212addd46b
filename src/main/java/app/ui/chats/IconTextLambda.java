/*
 * Composable content lambda that draws one sheet action row. On every call it passes its captured
 * icon, label, tint, click action and $$changed to ChatsScreenKt.sheetAction.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconTextLambda implements Function2 {
    public final int $$changed;
    public final Function0 $content;
    public final ImageVector $icon;
    public final String $label;
    public final long $tint;

    public IconTextLambda(ImageVector imageVector, String str, long j, Function0 function0, int i) {
        this.$icon = imageVector;
        this.$label = str;
        // The tint is kept as a raw long and handed over unchanged.
        this.$tint = j;
        this.$content = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only checked for null. Its value is ignored, and $$changed is
        // passed instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        Function0 function0 = this.$content;
        int i = this.$$changed;
        ChatsScreenKt.sheetAction(this.$icon, this.$label, this.$tint, function0, composer, i);
        return UnitValue.INSTANCE;
    }
}
