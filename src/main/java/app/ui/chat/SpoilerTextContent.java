/*
 * Composable content that renders a message's annotated text through SpoilerAwareText. It passes
 * the given colour, font size, letter spacing and inline content map, plus a click callback bound
 * to the revealed state. The callback is remembered in the composition, so the same
 * StateSetterLambda instance is passed on every recomposition.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.AnnotatedString;

import java.util.Map;

import app.ui.auth.StateSetterLambda;

public final class SpoilerTextContent
implements kotlin.jvm.functions.Function2 {
    /**
     * color, fontSize and letterSpacing are packed long values forwarded to SpoilerAwareText
     * without conversion.
     */
    public SpoilerTextContent(AnnotatedString annotatedString, long l, long l2, long l3, Map map, MutableState revealed) {
        this.text = annotatedString;
        this.color = l;
        this.fontSize = l2;
        this.letterSpacing = l3;
        this.inlineContents = map;
        this.revealed = revealed;
    }

    public final AnnotatedString text;
    public final long color;
    public final long fontSize;
    public final long letterSpacing;
    public final Map inlineContents;
    public final MutableState revealed;

    @Override
    public final Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int n) {
        if ((n & 0x3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1476978337, n, -1, "me.twin.app.ui.chat.BubbleTextWithMeta.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:9500)");
            }
            composer.startReplaceGroup(263890093);
            Object object = composer.rememberedValue();
            // The callback is built only while the slot is empty. Later compositions reuse it even
            // if this lambda holds a different revealed state, so the state captured first stays
            // bound.
            if (object == Composer.Companion.getEmpty()) {
                object = new StateSetterLambda(28, this.revealed);
                composer.updateRememberedValue(object);
            }
            kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) object;
            composer.endReplaceGroup();
            // The revealed state reaches SpoilerAwareText only through onClick; it is not passed
            // as an argument of its own.
            SpoilerAwareTextKt.SpoilerAwareText_hUOeLc4(this.text, null, this.color, this.fontSize, this.letterSpacing, this.inlineContents, 0, 0, onClick, composer, 100663296, 194);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
