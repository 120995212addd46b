/*
 * Composable bridge that stores an action callback, a value callback and Compose changed flags. On
 * invoke it draws one of two sheets chosen by switchId: case 0 calls
 * IconButtonComposable.showSheet, and any other value calls CreatePollSheetKt.CreatePollSheet.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSheetLambda implements Function2 {
    public final Function0 onAction;
    public final Function1 onValue;
    public final int changedFlags;
    public final int switchId;

    public ComposeSheetLambda(Function0 actionCallback, Function1 valueCallback, int changedFlags, int switchId) {
        this.switchId = switchId;
        this.onAction = actionCallback;
        this.onValue = valueCallback;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int switchId = this.switchId;
        Composer composer = (Composer) composerArg;
        // changedArg is cast to Integer, so any other type throws ClassCastException before either
        // branch runs.
        Integer num = (Integer) changedArg;
        switch (switchId) {
            case 0:
                num.getClass();
                Function1 valueCallback = this.onValue;
                IconButtonComposable.showSheet(this.onAction, valueCallback, composer, this.changedFlags);
                return UnitValue.INSTANCE;
            default:
                num.intValue();
                // Only this branch ORs 1 into changedFlags and passes the result through
                // updateChangedFlags; case 0 hands the stored flags over unchanged.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CreatePollSheetKt.CreatePollSheet(this.onAction, this.onValue, composer, updatedFlags);
                return UnitValue.INSTANCE;
        }
    }
}
