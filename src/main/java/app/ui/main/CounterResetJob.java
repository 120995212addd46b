/*
 * Switches the shared UI to tab 3 when a captured pending count is positive, after first resetting
 * fourteen shared states through MainShellComposables.resetFlags. The count is fixed when the job
 * is built and copied unchanged by create, so a later change to the source count needs a new job.
 * invoke builds a fresh instance, runs invokeSuspend once without suspending, and returns Unit.
 */
package app.ui.main;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class CounterResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Only its sign matters: zero or a negative value ends the job early, and any positive value
     * triggers the reset.
     */
    public final int $pendingCount;
    public final MutableState $setFlagOneError;
    public final MutableState $setFlagOneBox;
    public final MutableState $setFlagTwo;
    public final MutableState $setFlagFiveLoading$delegate;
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
    public final MutableIntState $selectedTab;

    public CounterResetJob(int pendingCount, MutableState setFlagOneError, MutableState setFlagOneBox, MutableState setFlagTwo, MutableState setFlagFiveLoading, MutableState setFlagThree, MutableState setFlagFour, MutableState setFlagSix, MutableState setFlagNine, MutableState setFlagOneMenu, MutableState setFlagTwoscl, MutableState setFlagTwosdf2, MutableState setFlagTwoscl2, MutableState setFlagTenReplyTarget, MutableState setFlagTenHasNewMessages, MutableIntState selectedTab, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$pendingCount = pendingCount;
        this.$setFlagOneError = setFlagOneError;
        this.$setFlagOneBox = setFlagOneBox;
        this.$setFlagTwo = setFlagTwo;
        this.$setFlagFiveLoading$delegate = setFlagFiveLoading;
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
        this.$selectedTab = selectedTab;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Passes the same count and states, in constructor order, to an instance bound to the new
        // completion; the value argument is unused.
        return new CounterResetJob(this.$pendingCount, this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate, this.$selectedTab, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CounterResetJob job = (CounterResetJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // For example, 0 or -2 leaves every state untouched, while 1 or 5 runs the reset and
        // selects tab 3.
        if (this.$pendingCount <= 0) {
            return unit;
        }
        // The fourteen states go to resetFlags in the same order as in the other jobs here that
        // call it, and the tab index is written only afterwards.
        MainShellComposables.resetFlags(this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate);
        // selectedTab is not among the reset arguments, so this write is the only change this job
        // makes to it.
        this.$selectedTab.setIntValue(3);
        return unit;
    }
}
