/*
 * Draws a TextButton for the group info screen whose click handler is a GroupInfoDeleteAction
 * built from the chat id, scope, context, repository, navigator, three flags and six state holders
 * captured here. The handler is kept with Compose remember, so recompositions reuse it until a
 * compared input changes. The button's content comes from ProfileComposables.textButtonContent, so
 * this class decides only the click behavior.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.api.GroupMember;

public final class ActionButtonContent implements kotlin.jvm.functions.Function2 {
    /**
     * Each captured field is passed unchanged to the GroupInfoDeleteAction, and none is read for
     * drawing.
     */
    public final ApiClient $repository;
    public final int $chatId;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final GroupMember $navigator;
    public final MutableState $isLoading$delegate;
    public final MutableState $group$delegate;
    public final boolean $isChannel;
    public final boolean $isPublic;
    public final boolean $isForum;
    public final Context $context;
    public final MutableState $isDeleting$delegate;
    public final MutableState $isLeaving$delegate;
    public final MutableState $showDeleteDialog$delegate;
    public final MutableState $isError$delegate;

    /**
     * The parameter order differs from GroupInfoDeleteAction's constructor, where isLoading and
     * group come right after context. A new argument must be threaded through both orders.
     */
    public ActionButtonContent(int chatId, kotlinx.coroutines.CoroutineScope scope, Context context, MutableState isDeleting, MutableState isLeaving, MutableState showDeleteDialog, MutableState isError, MutableState isLoading, MutableState group, ApiClient repository, GroupMember navigator, boolean isChannel, boolean isPublic, boolean isForum) {
        this.$scope = scope;
        this.$repository = repository;
        this.$chatId = chatId;
        this.$navigator = navigator;
        this.$isDeleting$delegate = isDeleting;
        this.$isChannel = isChannel;
        this.$isPublic = isPublic;
        this.$isLeaving$delegate = isLeaving;
        this.$isForum = isForum;
        this.$showDeleteDialog$delegate = showDeleteDialog;
        this.$isError$delegate = isError;
        this.$context = context;
        this.$isLoading$delegate = isLoading;
        this.$group$delegate = group;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // This generic Function2 entry casts its arguments to Composer and Number and calls the
        // typed invoke. Any other argument types throw ClassCastException.
        invoke((Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // When the change flags report no changed input and the Composer allows skipping, the
        // previous output is kept and nothing below runs.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(959837067, $changed, -1, "me.twin.app.ui.profile.GroupInfoScreen.<anonymous>.<anonymous>.<anonymous> (GroupInfoScreen.kt:1376)");
        }
        $composer.startReplaceGroup(-1774265266);
        // $isLoading$delegate and $group$delegate are not part of this check, so a change to them
        // alone does not rebuild the handler.
        boolean changed = $composer.changedInstance(this.$scope) | $composer.changedInstance(this.$repository) | $composer.changed(this.$chatId) | $composer.changed(this.$navigator) | $composer.changed(this.$isDeleting$delegate) | $composer.changed(this.$isChannel) | $composer.changed(this.$isPublic) | $composer.changed(this.$isLeaving$delegate) | $composer.changed(this.$isForum) | $composer.changed(this.$showDeleteDialog$delegate) | $composer.changed(this.$isError$delegate) | $composer.changedInstance(this.$context);
        Object rememberedValue = $composer.rememberedValue();
        // On first composition the slot holds the empty marker and a handler is built. A later
        // pass with a different $chatId rebuilds it, while identical inputs reuse the stored
        // instance.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            Object groupInfoScreen = new GroupInfoDeleteAction(this.$chatId, this.$scope, this.$context, this.$isLoading$delegate, this.$group$delegate, this.$isDeleting$delegate, this.$isLeaving$delegate, this.$showDeleteDialog$delegate, this.$isError$delegate, this.$repository, this.$navigator, this.$isChannel, this.$isPublic, this.$isForum);
            $composer.updateRememberedValue(groupInfoScreen);
            rememberedValue = groupInfoScreen;
        }
        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
        $composer.endReplaceGroup();
        // onClick and the content lambda are the only values given besides the Composer.
        ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ProfileComposables.textButtonContent, $composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
