/*
 * Captures every argument of an annotated text block, including two flag words, and replays them
 * into IconButtonComposable.AnnotatedText each time the Compose runtime invokes it as a
 * two-argument function with a Composer and a changed mask.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;

import java.util.Map;

public final class AnnotatedTextLambda implements kotlin.jvm.functions.Function2
{
    public final AnnotatedString text;
    public final Map spanStyles;
    public final long lineHeight;
    public final long fontSize;
    /**
     * onLongClick and content are both two-argument functions that pass through untouched; this
     * class never calls them itself.
     */
    public final kotlin.jvm.functions.Function2 onLongClick;
    public final kotlin.jvm.functions.Function2 content;
    public final Modifier modifier;
    public final int flags;
    public final int flags2;

    public AnnotatedTextLambda(AnnotatedString text, Map spanStyles, long lineHeight, long fontSize, kotlin.jvm.functions.Function2 onLongClick,
                               kotlin.jvm.functions.Function2 content, Modifier modifier, int flags, int flags2)
    {
        this.text = text;
        this.spanStyles = spanStyles;
        this.lineHeight = lineHeight;
        this.fontSize = fontSize;
        this.onLongClick = onLongClick;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        // The cast fails with ClassCastException if the runtime passes anything but a Composer.
        // The changed mask in the second argument is only cast to Integer and then dropped, so
        // invoke works from the captured flags alone.
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).getClass();
        // The changed flags are forwarded with the force bit set; flags2 passes through unchanged and goes last,
        // after the composer.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int flags2 = this.flags2;
        IconButtonComposable.AnnotatedText(text, spanStyles, lineHeight, fontSize, onLongClick, content, modifier, composer, flags, flags2);
        return kotlin.Unit.INSTANCE;
    }
}
