/*
 * A handler that checks the current tab. On the main tab it passes its thirteen other captured
 * values to ProfileScreenKt.hashModifiers; on any other tab it only sets screenState back to
 * ScreenTab.Main. screenState is the same object held by the code that built the handler, so that
 * code sees the tab switch on its next read.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class ShowSwitcherAction implements kotlin.jvm.functions.Function0 {
    public final MutableState screenState;
    public final boolean inFlag;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final MutableState stateF;
    public final int arg0;
    public final kotlin.jvm.functions.Function0 takePhoto;
    public final ApiClient accountRepository;

    public ShowSwitcherAction(MutableState screenState, boolean inFlag, Context context, kotlin.jvm.functions.Function0 actionCallback, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, int arg0, kotlin.jvm.functions.Function0 actionCallback2, ApiClient apiClient) {
        this.screenState = screenState;
        this.inFlag = inFlag;
        this.context = context;
        this.onDismiss = actionCallback;
        this.scope = coroutineScope;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.stateC = mutableState3;
        this.stateD = mutableState4;
        this.stateE = mutableState5;
        this.stateF = mutableState6;
        this.arg0 = arg0;
        this.takePhoto = actionCallback2;
        this.accountRepository = apiClient;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.screenState;
        // away from the main tab this only goes back to it
        if (mutableState.getValue() == ScreenTab.Main) {
            // For example, a press on Main runs hashModifiers. A press on another tab switches to
            // Main, so a second press then runs hashModifiers.
            ProfileScreenKt.hashModifiers(this.inFlag, this.context, this.onDismiss, this.scope, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.arg0, this.takePhoto, this.accountRepository);
        } else {
            mutableState.setValue(ScreenTab.Main);
        }
        return kotlin.Unit.INSTANCE;
    }
}
