/*
 * Click handler that ignores taps while $isLoading$delegate is true. Otherwise it sets the flag
 * and launches a MakeAdminAction in $scope with the context, navigator, $onDone, repository, chat
 * id and that same loading state. It follows the same guard-then-launch steps as
 * GroupInfoDeleteAction.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.api.GroupMember;

public final class LaunchOnceAction implements kotlin.jvm.functions.Function0 {
    public final ApiClient $repository;
    public final int $chatId;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final GroupMember $navigator;
    public final MutableState $isLoading$delegate;
    public final kotlin.jvm.functions.Function0 $onDone;
    public final Context $context;

    public LaunchOnceAction(kotlinx.coroutines.CoroutineScope scope, MutableState isLoading, Context context, GroupMember navigator, kotlin.jvm.functions.Function0 onDone, ApiClient repository, int chatId) {
        this.$scope = scope;
        this.$isLoading$delegate = isLoading;
        this.$context = context;
        this.$navigator = navigator;
        this.$onDone = onDone;
        this.$repository = repository;
        this.$chatId = chatId;
    }

    @Override
    public final Object invoke() {
        MutableState isLoading = this.$isLoading$delegate;
        if (((Boolean) isLoading.getValue()).booleanValue()) {
            return kotlin.Unit.INSTANCE;
        }
        isLoading.setValue(Boolean.TRUE);
        kotlinx.coroutines.CoroutineScope scope = this.$scope;
        // loadingState is the holder checked above, read again from the field, so MakeAdminAction
        // receives the flag already set to true.
        MutableState loadingState = this.$isLoading$delegate;
        Context context = this.$context;
        GroupMember navigator = this.$navigator;
        kotlin.jvm.functions.Function0 onDone = this.$onDone;
        ApiClient repository = this.$repository;
        int chatId = this.$chatId;
        // MakeAdminAction takes the loading state last, and this class never resets it to false
        // itself.
        MakeAdminAction makeAdminAction = new MakeAdminAction(context, navigator, onDone, repository, chatId, loadingState);
        // launch returns at once, so invoke returns Unit before MakeAdminAction has run.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, makeAdminAction);
        return kotlin.Unit.INSTANCE;
    }
}
