/*
 * Replays VoiceMessageUi.LiveScrollingWaveform_3IgeMak with the samples, color, modifier and
 * default mask captured at construction. Each replay uses the Composer supplied at invoke time.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class LiveWaveformContent implements Function2 {
    public final List<Float> $samples;
    public final long $color;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public LiveWaveformContent(List<Float> list, long j, Modifier modifier, int i4, int i5) {
        this.$samples = list;
        this.$color = j;
        this.$modifier = modifier;
        this.$$changed = i4;
        this.$$default = i5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // The change-flags argument passed to invoke is ignored, and the captured mask is used
        // instead. The low bit is set before updateChangedFlags so the waveform call is forced to
        // recompose rather than skip.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        VoiceMessageUi.LiveScrollingWaveform_3IgeMak(this.$samples, this.$color, this.$modifier, composer2, updateChangedFlags, this.$$default);
        return UnitValue.INSTANCE;
    }
}
