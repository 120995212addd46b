/*
 * Keeps the arguments of one JoinGroupScreenKt.JoinGroupScreen call so the screen can be composed
 * again with a new Composer. invoke forwards them unchanged and returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class JoinGroupScreenLambda implements Function2 {
    public final String groupId;
    public final String groupName;
    public final ApiClient repository;
    public final Function0 onJoin;
    public final Function1 onBack;
    public final Function0 onError;
    public final int flags;
    public final int mask;

    public JoinGroupScreenLambda(String str, String str2, ApiClient apiClient, Function0 actionCallback, Function1 valueCallback, Function0 actionCallback2, int i, int i2) {
        this.groupId = str;
        this.groupName = str2;
        this.repository = apiClient;
        this.onJoin = actionCallback;
        this.onBack = valueCallback;
        this.onError = actionCallback2;
        this.flags = i;
        this.mask = i2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        ((Integer) object2).intValue();
        // Only the stored flags, with their lowest bit set and passed through updateChangedFlags,
        // are sent as the changed value; mask goes through as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        JoinGroupScreenKt.JoinGroupScreen(this.groupId, this.groupName, this.repository, this.onJoin, this.onBack, this.onError, composer, updateChangedFlags, this.mask);
        return Unit.INSTANCE;
    }
}
