/*
 * Re-runs IconButtonComposable.chatInputField as a composable content lambda. It uses the text,
 * five flags, maximum line count, click callback, modifier, changed flags and defaults mask
 * captured at construction.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class InputFieldContent implements kotlin.jvm.functions.Function2 {

    public final String text;

    public final boolean enabled;

    public final boolean visible;

    public final boolean expanded;

    public final boolean loading;

    public final boolean highlighted;

    public final int maxLines;

    public final kotlin.jvm.functions.Function0 onClick;

    public final Modifier modifier;

    public final int changed;

    public final int defaults;

    public InputFieldContent(String text, boolean enabled, boolean visible, boolean expanded, boolean loading, boolean highlighted, int maxLines, kotlin.jvm.functions.Function0 onClick, Modifier modifier, int changed, int defaults) {
        this.text = text;
        this.enabled = enabled;
        this.visible = visible;
        this.expanded = expanded;
        this.loading = loading;
        this.highlighted = highlighted;
        this.maxLines = maxLines;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The composer is the only argument used. The changed flags and defaults come from the
     * constructor, so every re-run passes the same values.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        IconButtonComposable.chatInputField(this.text, this.enabled, this.visible, this.expanded, this.loading, this.highlighted, this.maxLines, this.onClick, this.modifier, composer, this.changed, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
