/*
 * Replays a call to GroupEditScreen so Compose can run it again with the same arguments. It holds
 * a mode, an ApiClient, an item list, six Function0 callbacks and two changed-flag ints, and
 * invoke supplies the Composer it receives.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class GroupEditScreenLambda implements Function2 {
    /**
     * Arguments are stored by position, and the parameter names do not match the fields they fill.
     * spec through context become onAction1 through onAction6 in order, and all six share one
     * type, so a swap still compiles.
     */
    public GroupEditScreenLambda(int scopeId, ApiClient target, List edges, Function0 spec, Function0 cb, Function0 modifier, Function0 flagOut, Function0 flag2, Function0 context, int propOffset6, int flags2) {
        this.mode = scopeId;
        this.state = target;
        this.items = edges;
        this.onAction1 = spec;
        this.onAction2 = cb;
        this.onAction3 = modifier;
        this.onAction4 = flagOut;
        this.onAction5 = flag2;
        this.onAction6 = context;
        this.changedFlags = propOffset6;
        this.changedFlags2 = flags2;
    }

    /**
     * The second argument is unboxed only to check its type; its value is not used.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // changedFlags | 1 sets bit 0 before updateChangedFlags runs, so a stored 6 goes in as 7.
        // changedFlags2 is passed unchanged.
        GroupEditScreenKt.GroupEditScreen(this.mode, this.state, this.items, this.onAction1, this.onAction2, this.onAction3, this.onAction4, this.onAction5, this.onAction6, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
        return UnitValue.INSTANCE;
    }

    public final int mode;
    public final ApiClient state;
    public final List items;
    public final Function0 onAction1;
    public final Function0 onAction2;
    public final Function0 onAction3;
    public final Function0 onAction4;
    public final Function0 onAction5;
    public final Function0 onAction6;
    public final int changedFlags;
    public final int changedFlags2;
}
