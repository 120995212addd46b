package app.ui.main;

import androidx.compose.runtime.MutableState;

import app.ui.chat.LoginQrPayload;

/**
 * Clears the shell's flags when a chat payload is present, then raises the loading flag.
 */
public final class StateResetJob extends I2.j implements P2.e_2 {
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
     * Most parameters share the MutableState type, so swapping two still compiles. The order must
     * match the assignments below.
     */
    public StateResetJob(LoginQrPayload loginQrPayload, MutableState setFlagFiveLoading, MutableState setFlagOneError, MutableState setFlagOneBox, MutableState setFlagTwo, MutableState setFlagThree, MutableState setFlagFour, MutableState setFlagSix, MutableState setFlagNine, MutableState setFlagOneMenu, MutableState setFlagTwoscl, MutableState setFlagTwosdf2, MutableState setFlagTwoscl2, MutableState setFlagTenReplyTarget, MutableState setFlagTenHasNewMessages, G2.d_2 continuation) {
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
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // The new instance receives the same state references, so its writes reach the caller's
        // states.
        return new StateResetJob(this.$chatId, this.$setFlagFiveLoading$delegate, this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StateResetJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        C2.B_2 unit = C2.B_2.a;
        // A null payload leaves every state untouched.
        if (this.$chatId == null) {
            return unit;
        }
        // This runs before the next line. resetFlags is passed the same loading state, so the true
        // set afterwards is what remains.
        MainShellComposables.resetFlags(this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate);
        // The state written here is the one held in $setFlagFiveLoading$delegate, not $setFlagSix.
        MainShellComposables.setFlagSix(this.$setFlagFiveLoading$delegate, true);
        return unit;
    }
}
