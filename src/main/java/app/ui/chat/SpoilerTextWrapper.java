/*
 * Re-invokes SpoilerAwareText with one fixed set of captured text, style and layout arguments, in
 * the shape of a (Composer, Int) function. The Int argument is ignored, and the stored changed
 * flags are used in its place.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;

import java.util.Map;

public final class SpoilerTextWrapper implements kotlin.jvm.functions.Function2 {
   // Selects the call site this instance was created for; both do the same work.
   public final int variant;
   public final AnnotatedString text;
   public final Modifier modifier;
   /**
    * Color, font size and letter spacing are each held as a packed long and are passed through
    * without being unpacked.
    */
   public final long color;
   public final long fontSize;
   public final long letterSpacing;
   public final Map inlineContent;
   public final int maxLines;
   public final int overflow;
   public final kotlin.jvm.functions.Function1 onTextLayout;
   /**
    * The changed flags recorded from the first call, which are reused on each invoke.
    */
   public final int changed;
   /**
    * Bit mask of the parameters that take their default values, passed through unchanged.
    */
   public final int defaults;

   public SpoilerTextWrapper(AnnotatedString text, Modifier modifier, long color, long fontSize, long letterSpacing, Map inlineContent, int maxLines, int overflow, kotlin.jvm.functions.Function1 onTextLayout, int changed, int defaults, int variant) {
      this.variant = variant;
      this.text = text;
      this.modifier = modifier;
      this.color = color;
      this.fontSize = fontSize;
      this.letterSpacing = letterSpacing;
      this.inlineContent = inlineContent;
      this.maxLines = maxLines;
      this.overflow = overflow;
      this.onTextLayout = onTextLayout;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer) p1;
      switch(this.variant) {
      case 0:
         // The lowest bit of the changed mask is set before updateChangedFlags adjusts the mask
         // for the new call, so the composable runs rather than treating its inputs as unchanged.
         SpoilerAwareTextKt.SpoilerAwareText_hUOeLc4(this.text, this.modifier, this.color, this.fontSize, this.letterSpacing, this.inlineContent, this.maxLines, this.overflow, this.onTextLayout, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
         return kotlin.Unit.INSTANCE;
      default:
         SpoilerAwareTextKt.SpoilerAwareText_hUOeLc4(this.text, this.modifier, this.color, this.fontSize, this.letterSpacing, this.inlineContent, this.maxLines, this.overflow, this.onTextLayout, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
         return kotlin.Unit.INSTANCE;
      }
   }
}
