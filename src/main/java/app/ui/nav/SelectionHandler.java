/*
 * A one-argument callback that opens a user page: it unboxes its Integer argument and passes it as
 * the last argument of ChatAppKt.openUserPage, together with the captured users, scope, page and
 * loading states, and client. Both variant branches make the same call.
 */
package app.ui.nav;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

import java.util.List;

public final class SelectionHandler implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final List users;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState pageState;
    public final MutableState loadingState;
    public final ApiClient apiClient;

    public SelectionHandler(List users, kotlinx.coroutines.CoroutineScope scope, MutableState pageState, MutableState loadingState, ApiClient apiClient, int variant) {
        this.variant = variant;
        this.users = users;
        this.scope = scope;
        this.pageState = pageState;
        this.loadingState = loadingState;
        this.apiClient = apiClient;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // Unboxing throws ClassCastException for a non-Integer argument and
                // NullPointerException for null.
                int index = (Integer) obj;
                ChatAppKt.openUserPage(this.users, this.scope, this.pageState, this.loadingState, this.apiClient, index);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int index = (Integer) obj;
                ChatAppKt.openUserPage(this.users, this.scope, this.pageState, this.loadingState, this.apiClient, index);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
