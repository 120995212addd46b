package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;

/**
 * Restart wrapper for two screens. kind 0 calls ChannelStatsScreen with data as a String; any
 * other kind calls ProfileChannelPickerScreen with data as a List.
 */
public final class ScreenRenderLambda implements P2.e_2 {
    public final int kind;
    public final int id;
    public final Object data;
    public final ApiClient repo;
    public final P2.a_2 action;
    public final C2.c_2 callback;
    public final int changed;
    public final int defaults;

    /**
     * kind is the last argument. callback must be a P2.c_2 for kind 0 and a P2.a_2 otherwise, or
     * the cast in invoke throws.
     */
    public ScreenRenderLambda(int i, Object obj, ApiClient apiClient, P2.a_2 actionCallback, C2.c_2 callback, int i2, int i3, int i4) {
        this.kind = i4;
        this.id = i;
        this.data = obj;
        this.repo = apiClient;
        this.action = actionCallback;
        this.callback = callback;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override // P2.e_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Bit 0 is set on the stored changed mask before it goes through
                // updateChangedFlags. The same changed and defaults values are reused on every
                // call.
                ChannelStatsKt.ChannelStatsScreen(this.id, (String) this.data, this.repo, this.action, (P2.c_2) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return C2.B_2.a;
            default:
                ProfileChannelPickerKt.ProfileChannelPickerScreen(this.id, (List) this.data, this.repo, this.action, (P2.a_2) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return C2.B_2.a;
        }
    }
}
