/*
 * Click handler that lets only one group delete flow start while $isLoading$delegate is true. It
 * checks and sets that flag, then launches a GroupDeleteJob in $scope with every captured value
 * plus the flag. invoke returns Unit at once, and the job runs afterwards in the scope.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.api.GroupMember;

public final class GroupInfoDeleteAction implements kotlin.jvm.functions.Function0 {
    public final ApiClient $repository;
    public final int $chatId;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final GroupMember $navigator;
    public final MutableState $isLoading$delegate;
    public final MutableState $group$delegate;
    public final boolean $isChannel;
    public final boolean $isPublic;
    public final boolean $isForum;
    public final MutableState $isDeleting$delegate;
    public final MutableState $isLeaving$delegate;
    public final MutableState $showDeleteDialog$delegate;
    public final MutableState $isError$delegate;
    public final Context $context;

    public GroupInfoDeleteAction(int chatId, kotlinx.coroutines.CoroutineScope scope, Context context, MutableState isLoading, MutableState group, MutableState isDeleting, MutableState isLeaving, MutableState showDeleteDialog, MutableState isError, ApiClient repository, GroupMember navigator, boolean isChannel, boolean isPublic, boolean isForum) {
        this.$scope = scope;
        this.$isLoading$delegate = isLoading;
        this.$context = context;
        this.$repository = repository;
        this.$chatId = chatId;
        this.$navigator = navigator;
        this.$group$delegate = group;
        this.$isChannel = isChannel;
        this.$isPublic = isPublic;
        this.$isForum = isForum;
        this.$isDeleting$delegate = isDeleting;
        this.$isLeaving$delegate = isLeaving;
        this.$showDeleteDialog$delegate = showDeleteDialog;
        this.$isError$delegate = isError;
    }

    @Override
    public final Object invoke() {
        MutableState isLoading = this.$isLoading$delegate;
        // A tap while the flag is already true does nothing, so repeated taps cannot start a
        // second job.
        if (((Boolean) isLoading.getValue()).booleanValue()) {
            return kotlin.Unit.INSTANCE;
        }
        // The flag is set before the launch, so any tap handled after this line is ignored. This
        // class never sets it back to false.
        isLoading.setValue(Boolean.TRUE);
        GroupMember navigator = this.$navigator;
        MutableState group = this.$group$delegate;
        Context context = this.$context;
        ApiClient repository = this.$repository;
        int chatId = this.$chatId;
        kotlinx.coroutines.CoroutineScope scope = this.$scope;
        boolean isChannel = this.$isChannel;
        boolean isPublic = this.$isPublic;
        boolean isForum = this.$isForum;
        MutableState isDeleting = this.$isDeleting$delegate;
        MutableState isLeaving = this.$isLeaving$delegate;
        MutableState showDeleteDialog = this.$showDeleteDialog$delegate;
        MutableState isError = this.$isError$delegate;
        // Arguments follow GroupDeleteJob's own order, with the loading flag last, not the order
        // of this class's fields.
        GroupDeleteJob groupDeleteJob = new GroupDeleteJob(context, repository, chatId, navigator, group, scope, isChannel, isPublic, isForum, isDeleting, isLeaving, showDeleteDialog, isError, isLoading, null);
        // EmptyCoroutineContext adds nothing to the scope's context, and CoroutineStart.DEFAULT
        // schedules the job right away.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, groupDeleteJob);
        return kotlin.Unit.INSTANCE;
    }
}
