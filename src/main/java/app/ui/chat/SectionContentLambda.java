/*
 * Deferred call that draws a channel post tool chip using the composer given to invoke. It takes a
 * selected flag, two colors, a click handler, two texts and a nested content slot. The second
 * invoke argument is ignored.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class SectionContentLambda implements Function2 {

    public final boolean selected;

    public final long color;

    public final Function0 onClick;

    public final String text;

    public final String secondaryText;

    public final Function2 content;

    public final int changed;

    public final long contentColor;

    /**
     * The constructor takes color and then contentColor, while the fields are declared in a
     * different order. Only the constructor order and the call order matter, and these two agree.
     */
    public SectionContentLambda(boolean selected, long color, long contentColor, Function0 onClick, String text, String secondaryText, Function2 content, int changed) {
        this.selected = selected;
        this.color = color;
        this.contentColor = contentColor;
        this.onClick = onClick;
        this.text = text;
        this.secondaryText = secondaryText;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Flags go through with the force bit set here, as in ToolsBarLambda. color and contentColor are both
        // long, so swapping them still compiles.
        ContentMarkBadgesKt.ChannelPostToolChip(this.selected, this.color, this.contentColor, this.onClick, this.text, this.secondaryText, this.content, (Composer) composerArg, this.changed | 1);
        return UnitValue.INSTANCE;
    }
}
