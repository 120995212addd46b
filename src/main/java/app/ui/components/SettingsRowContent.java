package app.ui.components;

import P2.a_2;
import P2.c_2;
import P2.e_2;
import P2.g_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.ApiClient;

import app.ui.auth.AuthScreenKt;

/**
 * Two unrelated calls share these fields. kind is fixed by the constructor used and decides how
 * icon, painter, color and brush are cast in invoke.
 */
public final class SettingsRowContent implements e_2 {

    public final String title;

    public final Object icon;

    public final Object painter;

    public final String subtitle;

    public final String label;

    public final boolean selected;

    public final Object color;

    public final Object brush;

    public final boolean enabled;

    public final a_2 trailing;

    public final int changedFlags;

    public final int defaultFlags;

    // 0 renders a settings row, 1 renders the auth screen.
    public final int kind;

    public SettingsRowContent(String title, ImageVector icon, Painter painter, String subtitle, String label, boolean selected, Color color, Brush brush, boolean enabled, a_2 trailing, int changedFlags, int defaultFlags) {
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
     * Reuses the slots: icon holds the ApiClient, painter the e_2, color the g_2 and brush the
     * c_2. Moving an assignment breaks the casts in the default branch.
     */
    public SettingsRowContent(String title, String subtitle, boolean selected, boolean enabled, String label, ApiClient apiClient, e_2 content, g_2 itemContent, c_2 onValue, a_2 trailing, int changedFlags, int defaultFlags) {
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
        switch (kind) {
            case 0: {
                ((Integer)p1).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Kind 0 values come only from the first constructor, so icon, painter, color and
                // brush hold their declared Compose types.
                AvatarBubbleKt.SettingsRow_YVnJamc(this.title, (ImageVector)this.icon, (Painter)this.painter, this.subtitle, this.label, this.selected, (Color)this.color, (Brush)this.brush, this.enabled, this.trailing, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            default: {
                ((Integer)p1).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AuthScreenKt.AuthScreen(this.title, this.subtitle, this.selected, this.enabled, this.label, (ApiClient)this.icon, (e_2)this.painter, (g_2)this.color, (c_2)this.brush, this.trailing, $composer, updatedFlags, this.defaultFlags);
            }
        }
        return C2.B_2.a;
    }
}
