/*
 * Composable content that, when called with a Composer, renders ChannelStatsKt.ChannelStatsScreen
 * for kind 0 and ProfileChannelPickerKt.ProfileChannelPickerScreen for any other kind. Both use
 * the stored id, data, ApiClient, action and callback. data must be a String for kind 0 and a List
 * otherwise.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;

public final class ScreenRenderLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int id;
    public final Object data;
    public final ApiClient repo;
    public final kotlin.jvm.functions.Function0 action;
    public final kotlin.Function callback;
    public final int changed;
    public final int defaults;

    /**
     * kind is the last argument. callback must be a kotlin.jvm.functions.Function1 for kind 0 and a kotlin.jvm.functions.Function0 otherwise, or
     * the cast in invoke throws.
     */
    public ScreenRenderLambda(int i, Object obj, ApiClient apiClient, kotlin.jvm.functions.Function0 actionCallback, kotlin.Function callback, int i2, int i3, int i4) {
        this.kind = i4;
        this.id = i;
        this.data = obj;
        this.repo = apiClient;
        this.action = actionCallback;
        this.callback = callback;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // changed | 1 sets the lowest bit before updateChangedFlags processes the mask,
                // while defaults is passed as stored. For example, a stored 0 becomes 1 and a
                // stored 6 becomes 7 before that call.
                ChannelStatsKt.ChannelStatsScreen(this.id, (String) this.data, this.repo, this.action, (kotlin.jvm.functions.Function1) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return kotlin.Unit.INSTANCE;
            default:
                ProfileChannelPickerKt.ProfileChannelPickerScreen(this.id, (List) this.data, this.repo, this.action, (kotlin.jvm.functions.Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return kotlin.Unit.INSTANCE;
        }
    }
}
