/*
 * Holds the arguments for one of two screens and redraws it when invoked with a Composer. kind
 * records which constructor built the object. The first constructor, with Function0 callbacks,
 * sets 0 and leads to GroupMemberPermissionsScreen. The second, with Function1 callbacks, sets 1
 * and leads to CallsScreen. content and action are stored as the common kotlin.Function type, and
 * each branch casts them back.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.ui.calls.CallsScreenKt;

public final class ScreenLambda implements kotlin.jvm.functions.Function2 {
    public final int groupId;
    public final ApiClient viewModel;
    public final kotlin.Function content;
    public final kotlin.Function action;
    public final int flags;
    public final int extraFlags;
    public final int kind;

    public ScreenLambda(int groupId, ApiClient viewModel, kotlin.jvm.functions.Function0 content, kotlin.jvm.functions.Function0 action, int flags, int extraFlags) {
        this.kind = 0;
        this.groupId = groupId;
        this.viewModel = viewModel;
        this.content = content;
        this.action = action;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public ScreenLambda(ApiClient viewModel, kotlin.jvm.functions.Function1 content, int groupId, kotlin.jvm.functions.Function1 action, int flags, int extraFlags) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.content = content;
        this.groupId = groupId;
        this.action = action;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0 takes the CallsScreen path. Both branches drop the incoming mask
        // and pass the stored flags through updateChangedFlags with bit 0 set, which forces the
        // screen to run. extraFlags goes through unchanged.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                GroupEditScreenKt.GroupMemberPermissionsScreen(this.groupId, this.viewModel, (kotlin.jvm.functions.Function0) this.content, (kotlin.jvm.functions.Function0) this.action, composer, changedFlags, this.extraFlags);
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                CallsScreenKt.CallsScreen(this.viewModel, (kotlin.jvm.functions.Function1) this.content, this.groupId, (kotlin.jvm.functions.Function1) this.action, composer2, changedFlags2, this.extraFlags);
                return kotlin.Unit.INSTANCE;
        }
    }
}
