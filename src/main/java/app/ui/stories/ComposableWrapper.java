/*
 * Holds the twelve arguments of StoryEditorScreenKt.EditorControls plus two int masks, and replays
 * that call whenever it is invoked as a Compose (Composer, Integer) function. The constructor sets
 * each field once and only invoke reads them, so every invocation passes the same inputs along
 * with the Composer it receives.
 */
package app.ui.stories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final String text;
    public final Function1 onTextChange;
    public final long color;
    public final Function1 onColorChange;
    public final EditorSettings settings;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final String caption;
    public final Function1 onCaptionChange;
    public final Function0 onBack;
    public final Function0 onDone;
    /**
     * Changed mask captured at construction. invoke ORs 1 into it before updateChangedFlags, so a
     * stored 0 is sent as updateChangedFlags(1) and a stored 4 as updateChangedFlags(5).
     */
    public final int $$changed;
    /**
     * Passed to EditorControls unchanged as its last argument on every invoke.
     */
    public final int $$default;

    public ComposableWrapper(String text, Function1 onTextChange, long color, Function1 onColorChange, EditorSettings settings, Function0 onDismiss, boolean enabled, Function0 onConfirm, String caption, Function1 onCaptionChange, Function0 onBack, Function0 onDone, int changed, int defaultFlags) {
        this.text = text;
        this.onTextChange = onTextChange;
        this.color = color;
        this.onColorChange = onColorChange;
        this.settings = settings;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.caption = caption;
        this.onCaptionChange = onCaptionChange;
        this.onBack = onBack;
        this.onDone = onDone;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The incoming changed mask is unboxed and then ignored. The captured $$changed, with the
        // force bit set and run through updateChangedFlags, and $$default go through instead. A
        // non-Integer argument fails the cast.
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        StoryEditorScreenKt.EditorControls(this.text, this.onTextChange, this.color, this.onColorChange, this.settings, this.onDismiss, this.enabled, this.onConfirm, this.caption, this.onCaptionChange, this.onBack, this.onDone, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        // The value EditorControls returns is discarded, and the shared unit value is returned to
        // satisfy the Function2 contract.
        return UnitValue.INSTANCE;
    }
}
