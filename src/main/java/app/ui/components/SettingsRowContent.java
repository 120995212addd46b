/*
 * Replays either a settings row or the auth screen, chosen by kind, with values stored at
 * construction, when invoked with a Composer. Both constructors fill the same twelve value fields
 * plus kind. Four of those fields are typed Object, so the first constructor can put graphics
 * values there and the second can put a client and callbacks. In both branches the changed mask
 * gets bit 0 set and goes through updateChangedFlags, and the Integer argument is unboxed and
 * ignored.
 */
package app.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.ApiClient;

import app.ui.auth.AuthScreenKt;

public final class SettingsRowContent implements Function2 {

    public final String title;

    public final Object icon;

    public final Object painter;

    public final String subtitle;

    public final String label;

    public final boolean selected;

    public final Object color;

    public final Object brush;

    public final boolean enabled;

    public final Function0 trailing;

    public final int changedFlags;

    public final int defaultFlags;

    // 0 renders a settings row, 1 renders the auth screen.
    public final int kind;

    /**
     * Fixes kind 0; icon, painter, color and brush keep their own types, so the casts in the first
     * branch match.
     */
    public SettingsRowContent(String title, ImageVector icon, Painter painter, String subtitle, String label, boolean selected, Color color, Brush brush, boolean enabled, Function0 trailing, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.title = title;
        this.icon = icon;
        this.painter = painter;
        this.subtitle = subtitle;
        this.label = label;
        this.selected = selected;
        this.color = color;
        this.brush = brush;
        this.enabled = enabled;
        this.trailing = trailing;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Reuses the slots: icon holds the ApiClient, painter the kotlin.jvm.functions.Function2, color the kotlin.jvm.functions.Function4 and brush the
     * kotlin.jvm.functions.Function1. Moving an assignment breaks the casts in the default branch.
     */
    public SettingsRowContent(String title, String subtitle, boolean selected, boolean enabled, String label, ApiClient apiClient, Function2 content, Function4 itemContent, Function1 onValue, Function0 trailing, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.enabled = enabled;
        this.label = label;
        this.icon = apiClient;
        this.painter = content;
        this.color = itemContent;
        this.brush = onValue;
        this.trailing = trailing;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        // The kind set by the constructor decides which casts run; since only these two
        // constructors exist, kind is always 0 or 1.
        switch (kind) {
            case 0: {
                ((Integer)p1).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Forwards the ten row values in constructor order, then the composer and the two
                // masks.
                AvatarBubbleKt.SettingsRow_YVnJamc(this.title, (ImageVector)this.icon, (Painter)this.painter, this.subtitle, this.label, this.selected, (Color)this.color, (Brush)this.brush, this.enabled, this.trailing, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            default: {
                ((Integer)p1).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Argument order follows the second constructor's parameters: title, subtitle,
                // both booleans and label come first, then the four reused slots, then trailing.
                AuthScreenKt.AuthScreen(this.title, this.subtitle, this.selected, this.enabled, this.label, (ApiClient)this.icon, (Function2)this.painter, (Function4)this.color, (Function1)this.brush, this.trailing, $composer, updatedFlags, this.defaultFlags);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
