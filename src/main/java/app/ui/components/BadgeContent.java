/*
 * Renders one of four badge composables, chosen by kind, with a stored modifier, size and two flag
 * masks. Kind 0 calls PremiumBadge, 1 TwinBrandAvatar, 2 AiGeneratedMarkIcon, and any other value
 * AdultContentMarkBadge. invoke ignores its Integer argument and returns Unit.
 */
package app.ui.components;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.ui.chat.ContentMarkBadgesKt;

public final class BadgeContent implements Function2 {

    public final Modifier modifier;

    public final float size;

    public final int changedFlags;

    public final int defaultFlags;

    // Selects the badge that invoke() renders.
    public final int kind;

    /**
     * This overload fixes kind at 1, the TwinBrandAvatar branch, whose call takes size before
     * modifier; that is why the parameters here come in that order.
     */
    public BadgeContent(float size, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.size = size;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Takes modifier before size, the order the other three badge calls use; passing 1 here gives
     * the same result as the other constructor.
     */
    public BadgeContent(Modifier modifier, float size, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.size = size;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        switch (kind) {
            case 0: {
                // Every branch sets bit 0 of changedFlags and normalizes it with
                // updateChangedFlags before the call; defaultFlags passes through.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PremiumBadgeKt.PremiumBadge_rAjV9yQ(this.modifier, this.size, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            case 1: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                TwinBrandAvatarKt.TwinBrandAvatar__orJrPs(this.size, this.modifier, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            case 2: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ContentMarkBadgesKt.AiGeneratedMarkIcon_rAjV9yQ(this.modifier, this.size, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            default: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ContentMarkBadgesKt.AdultContentMarkBadge_rAjV9yQ(this.modifier, this.size, $composer, updatedFlags, this.defaultFlags);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
