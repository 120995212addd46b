package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Click handler that starts at most one SaveLinkedChannelJob at a time, guarded by the loading
 * flag.
 */
public final class ScheduleLoadAction implements P2.a_2 {
    public final int count;
    public final MutableState loading;
    public final a3.C_2 scope;
    public final int page;
    public final Context context;
    public final P2.a_2 onSuccess;
    public final P2.a_2 onError;
    public final ApiClient viewModel;
    public final MutableIntState retry;

    public ScheduleLoadAction(int count, MutableState loading, a3.C_2 scope, int page, Context context, P2.a_2 onSuccess, P2.a_2 onError, ApiClient viewModel, MutableIntState retry) {
        this.count = count;
        this.loading = loading;
        this.scope = scope;
        this.page = page;
        this.context = context;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.viewModel = viewModel;
        this.retry = retry;
    }

    @Override
    public final Object invoke() {
        boolean isLoading = ((Boolean) this.loading.getValue()).booleanValue();
        if (isLoading) {
            return C2.B_2.a;
        }
        int count = this.count;
        // A count of zero or less starts nothing.
        if (count <= 0 || ((Boolean) this.loading.getValue()).booleanValue()) {
            return C2.B_2.a;
        }
        // loading is set before launching, so a repeat call that arrives before the job runs
        // returns early. The job receives the same loading state.
        this.loading.setValue(Boolean.TRUE);
        a3.E_2.t(this.scope, null, null, new SaveLinkedChannelJob(this.count, this.page, this.context, this.onSuccess, this.onError, this.viewModel, this.retry, this.loading, null), 3);
        return C2.B_2.a;
    }
}
