/*
 * Recomputes one derived boolean from eighteen captured Compose states and stores it through
 * MainShellComposables.setFlagFour, which receives the nineteenth state. Each run reads the inputs
 * once, so the stored result reflects their values only as of the last run. invoke builds a fresh
 * instance via create, runs invokeSuspend straight through without suspending, and returns Unit.
 */
package app.ui.main;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class ConditionCheckJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final MutableState $setFlagOne;
    public final MutableState $setFlagOneBox;
    public final MutableState $setFlagOneError;
    public final MutableState $setFlagOneMenu;
    public final MutableState $setFlagTwo;
    public final MutableState $setFlagTwoscl;
    public final MutableState $setFlagTwosdf2;
    /**
     * A state separate from $setFlagTwoscl. The constructor takes it as setFlagTwosclOther, and
     * create passes it back in that same position.
     */
    public final MutableState $setFlagTwoscl$1;
    public final MutableState $setFlagTwodfd;
    public final MutableState $setFlagTwodfd2;
    public final MutableState $setFlagThree;
    public final MutableState $setFlagTen;
    public final MutableState $setFlagTwoscl2;
    public final MutableState $setFlagNine;
    public final MutableState $setFlagTenBox;
    /**
     * Read with a String cast, unlike its Boolean neighbours, so a non-null value of another type
     * would fail the cast.
     */
    public final MutableState $setFlagFifteen;
    public final MutableState $setFlagFourBox;
    /**
     * An int state that the condition compares to exactly 2; values such as 0, 1 or 3 all make the
     * result false.
     */
    public final MutableIntState $setFlagFiveLoading;
    public final MutableState $setFlagFour;

    public ConditionCheckJob(MutableState setFlagOne, MutableState setFlagOneBox, MutableState setFlagOneError, MutableState setFlagOneMenu, MutableState setFlagTwo, MutableState setFlagTwoscl, MutableState setFlagTwosdf2, MutableState setFlagTwosclOther, MutableState setFlagTwodfd, MutableState setFlagTwodfd2, MutableState setFlagThree, MutableState setFlagTen, MutableState setFlagTwoscl2, MutableState setFlagNine, MutableState setFlagTenBox, MutableState setFlagFifteen, MutableState setFlagFourBox, MutableIntState setFlagFiveLoading, MutableState setFlagFour, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$setFlagOne = setFlagOne;
        this.$setFlagOneBox = setFlagOneBox;
        this.$setFlagOneError = setFlagOneError;
        this.$setFlagOneMenu = setFlagOneMenu;
        this.$setFlagTwo = setFlagTwo;
        this.$setFlagTwoscl = setFlagTwoscl;
        this.$setFlagTwosdf2 = setFlagTwosdf2;
        this.$setFlagTwoscl$1 = setFlagTwosclOther;
        this.$setFlagTwodfd = setFlagTwodfd;
        this.$setFlagTwodfd2 = setFlagTwodfd2;
        this.$setFlagThree = setFlagThree;
        this.$setFlagTen = setFlagTen;
        this.$setFlagTwoscl2 = setFlagTwoscl2;
        this.$setFlagNine = setFlagNine;
        this.$setFlagTenBox = setFlagTenBox;
        this.$setFlagFifteen = setFlagFifteen;
        this.$setFlagFourBox = setFlagFourBox;
        this.$setFlagFiveLoading = setFlagFiveLoading;
        this.$setFlagFour = setFlagFour;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Argument order mirrors the constructor. Nearly all parameters share the MutableState
        // type, so a swap would compile but test the wrong state.
        return new ConditionCheckJob(this.$setFlagOne, this.$setFlagOneBox, this.$setFlagOneError, this.$setFlagOneMenu, this.$setFlagTwo, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl$1, this.$setFlagTwodfd, this.$setFlagTwodfd2, this.$setFlagThree, this.$setFlagTen, this.$setFlagTwoscl2, this.$setFlagNine, this.$setFlagTenBox, this.$setFlagFifteen, this.$setFlagFourBox, this.$setFlagFiveLoading, this.$setFlagFour, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConditionCheckJob job = (ConditionCheckJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        float defaultDp = MainShellComposables.defaultDp;
        // Holds only when the first flag is set, every other flag is clear, the text state is null and the tab index is 2.
        boolean booleanValue = ((Boolean) this.$setFlagOne.getValue()).booleanValue() && !((Boolean) this.$setFlagOneBox.getValue()).booleanValue() && !((Boolean) this.$setFlagOneError.getValue()).booleanValue() && !((Boolean) this.$setFlagOneMenu.getValue()).booleanValue() && !((Boolean) this.$setFlagTwo.getValue()).booleanValue() && !((Boolean) this.$setFlagTwoscl.getValue()).booleanValue() && !((Boolean) this.$setFlagTwosdf2.getValue()).booleanValue() && !((Boolean) this.$setFlagTwoscl$1.getValue()).booleanValue() && !((Boolean) this.$setFlagTwodfd.getValue()).booleanValue() && !((Boolean) this.$setFlagTwodfd2.getValue()).booleanValue() && !((Boolean) this.$setFlagThree.getValue()).booleanValue() && !((Boolean) this.$setFlagTen.getValue()).booleanValue() && !((Boolean) this.$setFlagTwoscl2.getValue()).booleanValue() && !((Boolean) this.$setFlagNine.getValue()).booleanValue() && !((Boolean) this.$setFlagTenBox.getValue()).booleanValue() && ((String) this.$setFlagFifteen.getValue()) == null && !((Boolean) this.$setFlagFourBox.getValue()).booleanValue() && this.$setFlagFiveLoading.getIntValue() == 2;
        // The && chain stops at the first failing input, and later states are not read. For
        // example, with $setFlagOne false the result is false and the other seventeen are skipped.
        // The result is written on every run, whether true or false.
        MainShellComposables.setFlagFour(this.$setFlagFour, booleanValue);
        return kotlin.Unit.INSTANCE;
    }
}
