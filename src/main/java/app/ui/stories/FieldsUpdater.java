/*
 * Replays one of two composables with captured arguments, and kind chooses which one. Kinds 0 and
 * 1 call HighlightScreen.HighlightViewerScreen, and any other kind calls
 * CachedMediaKt.StableCachedMedia. Each constructor fills the four Object slots with different
 * types, and invoke casts them back, so a call only succeeds when kind matches the constructor
 * that filled the slots. Every branch ORs 1 into changed before updateChangedFlags and passes
 * changed2 through unchanged.
 */
package app.ui.stories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.chat.CachedMediaKt;

public final class FieldsUpdater implements Function2 {
    public final int kind;
    /**
     * Holds a String under the first constructor and an ApiClient under the second. Slots second,
     * third and fourth are shared between the two constructors in the same way.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int index;
    public final Object fourth;
    public final boolean enabled;
    public final boolean active;
    public final Function1 onSelect;
    public final int changed;
    public final int changed2;

    /**
     * Media form. first, url, modifier and contentScale fill the four slots in that order, and
     * kind is fixed at 2, so invoke always reaches the default branch.
     */
    public FieldsUpdater(String first, String url, Modifier modifier, int index, ContentScale contentScale, boolean enabled, boolean active, Function1 onSelect, int changed, int changed2) {
        this.kind = 2;
        this.first = first;
        this.second = url;
        this.third = modifier;
        this.index = index;
        this.fourth = contentScale;
        this.enabled = enabled;
        this.active = active;
        this.onSelect = onSelect;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Viewer form. client, onClose, onNext and onPageChange fill the four slots, and kind comes
     * from the caller. Only 0 or 1 leads to the HighlightViewerScreen call that these casts fit.
     */
    public FieldsUpdater(ApiClient client, int index, boolean enabled, boolean active, Function0 onClose, Function0 onNext, Function1 onSelect, Function1 onPageChange, int changed, int changed2, int kind) {
        this.kind = kind;
        this.first = client;
        this.index = index;
        this.enabled = enabled;
        this.active = active;
        this.second = onClose;
        this.third = onNext;
        this.onSelect = onSelect;
        this.fourth = onPageChange;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // Example: a captured changed of 4 reaches HighlightViewerScreen as
                // updateChangedFlags(5).
                HighlightScreen.HighlightViewerScreen((ApiClient)this.first, this.index, this.enabled, this.active, (Function0)this.second, (Function0)this.third, this.onSelect, (Function1)this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                HighlightScreen.HighlightViewerScreen((ApiClient)this.first, this.index, this.enabled, this.active, (Function0)this.second, (Function0)this.third, this.onSelect, (Function1)this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // These casts follow the parameter order of the media constructor.
                CachedMediaKt.StableCachedMedia((String)this.first, (String)this.second, (Modifier)this.third, this.index, (ContentScale)this.fourth, this.enabled, this.active, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return UnitValue.INSTANCE;
            }
        }
    }
}
