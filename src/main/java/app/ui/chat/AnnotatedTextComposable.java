/*
 * Holds every argument of one AnnotatedLinkText call and replays that call whenever it is invoked
 * with a Composer, so the same text, link map, three colors, content lambda and modifier are drawn
 * again; invoke ignores the value of its second argument and always returns kotlin.Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;

import java.util.Map;

import kotlin.Unit;

public final class AnnotatedTextComposable implements kotlin.jvm.functions.Function2 {
    public final AnnotatedString $text;
    public final Map $links;
    public final long $linkColor;
    public final long $hoverColor;
    public final long $highlightColor;
    public final kotlin.jvm.functions.Function2 $content;
    public final Modifier $modifier;
    public final int $changed;
    /**
     * $default is handed to AnnotatedLinkText exactly as stored on every replay, unlike $changed.
     */
    public final int $default;

    public AnnotatedTextComposable(AnnotatedString annotatedString, Map map, long j, long j2, long j4, kotlin.jvm.functions.Function2 function2, Modifier modifier, int i, int i2) {
        this.$text = annotatedString;
        this.$links = map;
        this.$linkColor = j;
        this.$hoverColor = j2;
        this.$highlightColor = j4;
        this.$content = function2;
        this.$modifier = modifier;
        this.$changed = i;
        this.$default = i2;
    }

    /**
     * The second argument must be an Integer; any other type throws ClassCastException and null
     * throws NullPointerException at getClass, before anything is drawn.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // $changed is forwarded with the force bit through updateChangedFlags. The three long color values
        // share a type, so their order must match the callee.
        IconButtonComposable.AnnotatedLinkText(this.$text, this.$links, this.$linkColor, this.$hoverColor, this.$highlightColor, this.$content, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
