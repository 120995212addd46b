/*
 * When a captured LoginQrPayload is present, resets fourteen shared UI states through
 * MainShellComposables.resetFlags and then sets one of them true via setFlagSix. A null payload
 * turns the job into a no-op. invoke builds a fresh instance with create and returns
 * invokeSuspend's result, which is Unit on both paths.
 */
package app.ui.main;

import androidx.compose.runtime.MutableState;

import app.ui.chat.LoginQrPayload;

public final class StateResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Only whether it is null is checked; the payload's content is not read here.
     */
    public final LoginQrPayload $chatId;
    public final MutableState $setFlagFiveLoading$delegate;
    public final MutableState $setFlagOneError;
    public final MutableState $setFlagOneBox;
    public final MutableState $setFlagTwo;
    public final MutableState $setFlagThree;
    public final MutableState $setFlagFour;
    public final MutableState $setFlagSix;
    public final MutableState $setFlagNine;
    public final MutableState $setFlagOneMenu;
    public final MutableState $setFlagTwoscl;
    public final MutableState $setFlagTwosdf2;
    public final MutableState $setFlagTwoscl2;
    public final MutableState $setFlagTenReplyTarget;
    public final MutableState $setFlagTenHasNewMessages$delegate;

    /**
     * The loading state is the second constructor parameter here, while resetFlags takes it in a
     * different position, so create and callers must follow this constructor's order.
     */
    public StateResetJob(LoginQrPayload loginQrPayload, MutableState setFlagFiveLoading, MutableState setFlagOneError, MutableState setFlagOneBox, MutableState setFlagTwo, MutableState setFlagThree, MutableState setFlagFour, MutableState setFlagSix, MutableState setFlagNine, MutableState setFlagOneMenu, MutableState setFlagTwoscl, MutableState setFlagTwosdf2, MutableState setFlagTwoscl2, MutableState setFlagTenReplyTarget, MutableState setFlagTenHasNewMessages, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$chatId = loginQrPayload;
        this.$setFlagFiveLoading$delegate = setFlagFiveLoading;
        this.$setFlagOneError = setFlagOneError;
        this.$setFlagOneBox = setFlagOneBox;
        this.$setFlagTwo = setFlagTwo;
        this.$setFlagThree = setFlagThree;
        this.$setFlagFour = setFlagFour;
        this.$setFlagSix = setFlagSix;
        this.$setFlagNine = setFlagNine;
        this.$setFlagOneMenu = setFlagOneMenu;
        this.$setFlagTwoscl = setFlagTwoscl;
        this.$setFlagTwosdf2 = setFlagTwosdf2;
        this.$setFlagTwoscl2 = setFlagTwoscl2;
        this.$setFlagTenReplyTarget = setFlagTenReplyTarget;
        this.$setFlagTenHasNewMessages$delegate = setFlagTenHasNewMessages;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is ignored; the copy differs from this instance only in its
        // completion.
        return new StateResetJob(this.$chatId, this.$setFlagFiveLoading$delegate, this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StateResetJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (this.$chatId == null) {
            return unit;
        }
        // resetFlags receives the loading state in fourth position, the same slot the other jobs
        // here use.
        MainShellComposables.resetFlags(this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate);
        // Runs after the reset, so this true is the last value the job writes to that state.
        // Placed before the reset, any write resetFlags makes to that state would come after it.
        MainShellComposables.setFlagSix(this.$setFlagFiveLoading$delegate, true);
        return unit;
    }
}
