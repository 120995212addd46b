package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.ApiClient;
import app.ui.chat.PinMessageWithToast;
import app.ui.chat.PollFinisher;
import app.ui.chat.StickerUiKt;

/**
 * Click handler whose four constructors fix kind and fill the Object fields with different types;
 * invoke casts them back per kind. The field names fit only some kinds: in kind 3, contextOrState
 * and callbackOrState both hold MutableStates.
 */
public final class LaunchActionLambda implements P2.a_2 {
    public final int kind;
    public final Object payload;
    public final a3.C_2 scope;
    public final Object firstExtra;
    public final Object contextOrState;
    public final ApiClient repo;
    public final MutableState firstState;
    public final Object secondExtra;
    public final Object thirdExtra;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final Object callbackOrState;

    /**
     * Kind 2. payload is a C2.j whose x field holds the id string. firstExtra is a
     * SnapshotStateList, and secondExtra and thirdExtra are P2.c_2 callbacks.
     */
    public LaunchActionLambda(C2.j pair, a3.C_2 coroutineScope, SnapshotStateList snapshotStateList, Context context, ApiClient apiClient, MutableState mutableState, P2.c_2 valueCallback, P2.c_2 valueCallback2, MutableState mutableState2, MutableState mutableState3, P2.a_2 actionCallback) {
        this.kind = 2;
        this.payload = pair;
        this.scope = coroutineScope;
        this.firstExtra = snapshotStateList;
        this.contextOrState = context;
        this.repo = apiClient;
        this.firstState = mutableState;
        this.secondExtra = valueCallback;
        this.thirdExtra = valueCallback2;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.callbackOrState = actionCallback;
    }

    /**
     * Kind 0. payload, firstExtra, secondExtra and thirdExtra all hold MutableStates, which are
     * passed on to UnlinkAccountFlow.
     */
    public LaunchActionLambda(a3.C_2 coroutineScope, P2.a_2 actionCallback, Context context, MutableState mutableState, MutableState mutableState2, ApiClient apiClient, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.callbackOrState = actionCallback;
        this.contextOrState = context;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.repo = apiClient;
        this.thirdState = mutableState3;
        this.payload = mutableState4;
        this.firstExtra = mutableState5;
        this.secondExtra = mutableState6;
        this.thirdExtra = mutableState7;
    }

    /**
     * Kind 1. payload is a String, firstExtra and thirdExtra are callbacks, and secondExtra is the
     * SnapshotStateList.
     */
    public LaunchActionLambda(MutableState mutableState, MutableState mutableState2, a3.C_2 coroutineScope, Context context, ApiClient apiClient, String str, MutableState mutableState3, P2.c_2 valueCallback, SnapshotStateList snapshotStateList, P2.c_2 valueCallback2, P2.a_2 actionCallback) {
        this.kind = 1;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.scope = coroutineScope;
        this.contextOrState = context;
        this.repo = apiClient;
        this.payload = str;
        this.thirdState = mutableState3;
        this.firstExtra = valueCallback;
        this.secondExtra = snapshotStateList;
        this.thirdExtra = valueCallback2;
        this.callbackOrState = actionCallback;
    }

    /**
     * Kind 3. Every Object field holds a MutableState, and no Context is kept.
     */
    public LaunchActionLambda(MutableState mutableState, MutableState mutableState2, a3.C_2 coroutineScope, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, ApiClient apiClient, MutableState mutableState8, MutableState mutableState9) {
        this.kind = 3;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.scope = coroutineScope;
        this.thirdState = mutableState3;
        this.payload = mutableState4;
        this.firstExtra = mutableState5;
        this.secondExtra = mutableState6;
        this.thirdExtra = mutableState7;
        this.repo = apiClient;
        this.callbackOrState = mutableState8;
        this.contextOrState = mutableState9;
    }

    @Override // P2.a_2
    public final Object invoke() {
        C2.B_2 unitValue = C2.B_2.a;
        switch (this.kind) {
            case 0:
                MutableState mutableState = (MutableState) this.secondExtra;
                MutableState mutableState2 = (MutableState) this.thirdExtra;
                P2.a_2 actionCallback = (P2.a_2) this.callbackOrState;
                Context context = (Context) this.contextOrState;
                MutableState mutableState3 = (MutableState) this.payload;
                MutableState mutableState4 = (MutableState) this.firstExtra;
                // The argument order differs from the field order: payload and firstExtra are
                // passed before secondExtra and thirdExtra.
                UnlinkAccountFlow unlinkAccountFlow = new UnlinkAccountFlow(actionCallback, context, this.firstState, this.secondState, this.repo, this.thirdState, mutableState3, mutableState4, mutableState, mutableState2, null);
                a3.E_2.t(this.scope, null, null, unlinkAccountFlow, 3);
                return unitValue;
            case 1:
                MutableState mutableState5 = this.firstState;
                // With no value in firstState there is nothing to act on, so no coroutine starts.
                if (mutableState5.getValue() == null) {
                    return unitValue;
                }
                MutableState mutableState6 = this.secondState;
                // secondState works as a busy flag: while it is TRUE, further clicks return at
                // once.
                if (((Boolean) mutableState6.getValue()).booleanValue()) {
                    return unitValue;
                }
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.secondExtra;
                if (((Boolean) mutableState6.getValue()).booleanValue()) {
                    return unitValue;
                }
                // Set to TRUE before launching, so a second click that arrives before the
                // coroutine runs is turned away.
                mutableState6.setValue(Boolean.TRUE);
                a3.C_2 coroutineScope = this.scope;
                a3.E_2.t(coroutineScope, null, null, new PinMessageWithToast(0, null, (P2.a_2) this.callbackOrState, (P2.c_2) this.firstExtra, (P2.c_2) this.thirdExtra, coroutineScope, (Context) this.contextOrState, mutableState5, this.thirdState, mutableState6, snapshotStateList, (String) this.payload, this.repo), 3);
                return unitValue;
            case 2:
                String str = (String) ((C2.j) this.payload).x;
                // A null result from Y2.r_2.T ends the click without launching anything.
                Integer parsedId = Y2.r_2.T(str);
                if (parsedId == null) {
                    return unitValue;
                }
                int intValue = parsedId.intValue();
                SnapshotStateList snapshotStateList2 = (SnapshotStateList) this.firstExtra;
                a3.C_2 coroutineScope2 = this.scope;
                // Both the int and the original string are passed to PollFinisher.
                PollFinisher pollFinisher = new PollFinisher(intValue, null, (P2.a_2) this.callbackOrState, (P2.c_2) this.secondExtra, (P2.c_2) this.thirdExtra, coroutineScope2, (Context) this.contextOrState, this.firstState, this.secondState, this.thirdState, snapshotStateList2, str, this.repo);
                a3.E_2.t(coroutineScope2, null, null, pollFinisher, 3);
                return unitValue;
            default:
                // Both text states are cleared before launchGifSearch reads secondState.
                this.firstState.setValue("");
                MutableState mutableState7 = this.secondState;
                mutableState7.setValue("");
                StickerUiKt.launchGifSearch(this.scope, mutableState7, this.thirdState, (MutableState) this.payload, (MutableState) this.firstExtra, (MutableState) this.secondExtra, (MutableState) this.thirdExtra, this.repo, (MutableState) this.callbackOrState, (MutableState) this.contextOrState, true, "", 4096);
                return unitValue;
        }
    }
}
