/*
 * Click handler for one join request that starts at most one request action at a time. The
 * MutableState in $context holds the user id being processed, with 0 meaning idle. When it reads
 * 0, the handler stores the request's userId there and launches a JoinRequestActionJob in the $api
 * scope. Variant 0 passes false as the job's second argument and any other variant passes true;
 * otherwise both paths are the same. The job also receives $processingUserId and the busy state
 * itself.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.api.JoinRequest;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.core.UnitValue;

public final class LaunchOnceAction2 implements Function0 {
    public final CoroutineScope $api;
    public final MutableState $context;
    public final Context $groupId;
    public final ApiClient $joinRequest;
    public final MutableState $processingUserId;
    public final JoinRequest $requestsState;
    public final int $scope;
    public final int variant;

    /**
     * The last int selects the variant; the other int becomes $scope and is passed to every job
     * this handler launches.
     */
    public LaunchOnceAction2(JoinRequest joinRequest, CoroutineScope coroutineScope, MutableState mutableState, Context context, ApiClient apiClient, int i, MutableState mutableState2, int i2) {
        this.variant = i2;
        this.$requestsState = joinRequest;
        this.$api = coroutineScope;
        this.$context = mutableState;
        this.$groupId = context;
        this.$joinRequest = apiClient;
        this.$scope = i;
        this.$processingUserId = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        MutableState mutableState = this.$processingUserId;
        JoinRequest joinRequest = this.$requestsState;
        MutableState mutableState2 = this.$context;
        switch (this.variant) {
            case 0:
                // Only start a request when no other one is in progress
                if (((Number) mutableState2.getValue()).intValue() == 0) {
                    int i = joinRequest.userId;
                    // The id is stored before the launch, so a second tap that arrives before the
                    // job runs reads a non-zero value and is ignored; a userId of 0 would leave
                    // the state looking idle and would not block it.
                    mutableState2.setValue(i);
                    BuildersKt.launch(this.$api, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JoinRequestActionJob(this.$groupId, false, this.$joinRequest, this.$scope, i, mutableState, mutableState2, null));
                    break;
                }
                break;
            default:
                // Same guard, store and launch as variant 0, with true as the job's second
                // argument.
                if (((Number) mutableState2.getValue()).intValue() == 0) {
                    int i2 = joinRequest.userId;
                    mutableState2.setValue(i2);
                    BuildersKt.launch(this.$api, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JoinRequestActionJob(this.$groupId, true, this.$joinRequest, this.$scope, i2, mutableState, mutableState2, null));
                    break;
                }
                break;
        }
        return unitValue;
    }
}
