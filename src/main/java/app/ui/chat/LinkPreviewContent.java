/*
 * Compose slot lambda that renders ChatLinks.ChatLinkPreviewCard_RfXq3Jk with the captured url,
 * width, the isOwn, isSelected and isCompact flags, and the click callback.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class LinkPreviewContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String url;
    public final float widthDp;
    public final boolean isOwn;
    public final boolean isSelected;
    public final boolean isCompact;

    public final Function1 onClick;

    public final int changedBits;
    public final int defaultBits;

    /**
     * kind comes last in the constructor but is the first field, so callers pass it after the two
     * bit masks.
     */
    public LinkPreviewContent(String url, float widthDp, boolean isOwn, boolean isSelected, boolean isCompact,
                              Function1 onClick, int changedBits, int defaultBits, int kind) {
        this.kind = kind;
        this.url = url;
        this.widthDp = widthDp;
        this.isOwn = isOwn;
        this.isSelected = isSelected;
        this.isCompact = isCompact;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Composer composerA = (Composer) o;
        // Both branches make the same call with the same arguments, so the value of kind does not
        // change what is drawn.
        switch (kind) {
            case 0:
                ((Integer) o2).intValue();
                // changedBits has bit 0 set before updateChangedFlags adjusts it, while
                // defaultBits passes through as is; the Integer argument is unboxed and not used.
                ChatLinks.ChatLinkPreviewCard_RfXq3Jk(this.url, this.widthDp, this.isOwn, this.isSelected, this.isCompact,
                        this.onClick, composerA, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.defaultBits);
                return UnitValue.INSTANCE;
            default:
                ((Integer) o2).intValue();
                ChatLinks.ChatLinkPreviewCard_RfXq3Jk(this.url, this.widthDp, this.isOwn, this.isSelected, this.isCompact,
                        this.onClick, composerA, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.defaultBits);
                return UnitValue.INSTANCE;
        }
    }
}
