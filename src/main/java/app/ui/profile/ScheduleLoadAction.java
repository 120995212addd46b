/*
 * Action that starts a SaveLinkedChannelJob while the loading flag is false. It returns early if
 * loading is true or count is not positive. Otherwise it sets loading to true and only then
 * launches the job in the captured scope. The job receives the same loading and retry states plus
 * both callbacks.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class ScheduleLoadAction implements kotlin.jvm.functions.Function0 {
    public final int count;
    public final MutableState loading;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final int page;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onSuccess;
    public final kotlin.jvm.functions.Function0 onError;
    public final ApiClient viewModel;
    public final MutableIntState retry;

    public ScheduleLoadAction(int count, MutableState loading, kotlinx.coroutines.CoroutineScope scope, int page, Context context, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function0 onError, ApiClient viewModel, MutableIntState retry) {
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
            return kotlin.Unit.INSTANCE;
        }
        int count = this.count;
        // A count of zero or less returns without touching loading, so count 0 leaves the screen
        // idle and creates no job.
        if (count <= 0 || ((Boolean) this.loading.getValue()).booleanValue()) {
            return kotlin.Unit.INSTANCE;
        }
        // Setting loading before launch makes a second invoke in the same frame return at the
        // first check instead of starting a parallel job.
        this.loading.setValue(Boolean.TRUE);
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveLinkedChannelJob(this.count, this.page, this.context, this.onSuccess, this.onError, this.viewModel, this.retry, this.loading, null));
        return kotlin.Unit.INSTANCE;
    }
}
