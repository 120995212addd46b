/*
 * Re-invokes VoiceWaveform with one stored set of items, amplitude, color, spacing and modifier,
 * in the shape of a (Composer, Int) function. The Int argument is ignored, and the stored changed
 * flags are used instead.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class VoiceWaveformWrapper implements kotlin.jvm.functions.Function2 {
   public final List items;
   public final float amplitude;
   public final long color;
   public final float spacing;
   public final Modifier modifier;
   public final int changed;
   public final int defaults;

   public VoiceWaveformWrapper(List items, float amplitude, long color, float spacing, Modifier modifier, int changed, int defaults) {
      this.items = items;
      this.amplitude = amplitude;
      this.color = color;
      this.spacing = spacing;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer) p1;
      // The lowest bit of the changed mask is set and the mask is adjusted by updateChangedFlags
      // before the call, and the defaults mask is passed on unchanged.
      VoiceMessageUi.VoiceWaveform_T042LqI(this.items, this.amplitude, this.color, this.spacing, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
      return kotlin.Unit.INSTANCE;
   }
}
