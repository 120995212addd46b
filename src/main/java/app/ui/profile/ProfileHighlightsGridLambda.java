/*
 * Replays a call to ProfileHighlightsGrid so Compose can run it again with the same arguments. It
 * stores an item list, two Function1 callbacks, a boolean, two strings and two changed-flag ints,
 * and invoke supplies the Composer. The switch on kind has two branches that make the identical
 * call, so kind does not change what is drawn.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class ProfileHighlightsGridLambda implements Function2 {
    /**
     * Parameters map by position. attachments becomes kind and edges becomes items.
     * profileConsumer and bottomNav fill onClick and onLongClick, and horizontalPadding fills
     * selected. bottomPadding and rootWidth fill label and hint, and navigation and onMenuClick
     * fill the two masks.
     */
    public ProfileHighlightsGridLambda(List edges, Function1 profileConsumer, boolean horizontalPadding, Function1 bottomNav, String bottomPadding, String rootWidth, int navigation, int onMenuClick, int attachments) {
        this.kind = attachments;
        this.items = edges;
        this.onClick = profileConsumer;
        this.selected = horizontalPadding;
        this.onLongClick = bottomNav;
        this.label = bottomPadding;
        this.hint = rootWidth;
        this.changedFlags = navigation;
        this.changedFlags2 = onMenuClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // changedFlags | 1 sets bit 0 before updateChangedFlags, so a stored 4 goes in as
                // 5. changedFlags2 passes through unchanged.
                MyProfileTabScreenKt.ProfileHighlightsGrid(this.items, this.onClick, this.selected, this.onLongClick, this.label, this.hint, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MyProfileTabScreenKt.ProfileHighlightsGrid(this.items, this.onClick, this.selected, this.onLongClick, this.label, this.hint, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
                return UnitValue.INSTANCE;
            }
        }
    }

    public final int kind;
    public final List items;
    public final Function1 onClick;
    public final boolean selected;
    public final Function1 onLongClick;
    public final String label;
    public final String hint;
    public final int changedFlags;
    public final int changedFlags2;
}
