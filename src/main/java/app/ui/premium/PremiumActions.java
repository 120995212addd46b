/*
 * Holds one of three click handlers for the premium and chat screens, selected by which
 * constructor built it. The handlers cover submitting a payment receipt, reloading shared media,
 * and sending a chat request. The constructors put unrelated values into the same generic fields,
 * and invoke() casts each field back according to kind. A field therefore only means something
 * together with kind, and reading it under the wrong kind throws ClassCastException.
 */
package app.ui.premium;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.ApiClient;
import app.api.GiftRecipient;
import app.ui.chat.IconButtonComposable;
import app.ui.profile.SharedMediaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PremiumActions implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    /**
     * Holds the Context in kinds 0 and 2, and an Integer in kind 1.
     */
    public final Object firstArg;
    /**
     * Holds a MutableState in kind 0, a String in kind 1, and the first Function1 in kind 2.
     */
    public final Object secondArg;
    /**
     * Holds a MutableState in kind 0, a String in kind 1, and the second Function1 in kind 2.
     */
    public final Object thirdArg;
    /**
     * Holds the receipt Uri in kind 0. In kind 2 it holds a Boolean flag that invoke() clears.
     */
    public final MutableState attachmentState;
    public final MutableState loadingState;
    public final MutableState errorState;
    /**
     * Holds the GiftRecipient in kind 0, a MutableIntState in kind 1, and a String in kind 2.
     */
    public final Object captured;
    public final MutableState flagState;
    public final ApiClient repository;
    public final MutableState fifthState;
    public final MutableState sixthState;
    /**
     * Holds a MutableDoubleState in kind 0, a String in kind 1, and a Function0 in kind 2.
     */
    public final Object captured2;
    /**
     * Holds a MutableState in kinds 0 and 1, and the SnapshotStateList in kind 2.
     */
    public final Object lastArg;

    /**
     * Kind 0, receipt submission. Note that mutableState7 to mutableState9 go into lastArg,
     * secondArg and thirdArg rather than into dedicated fields.
     */
    public PremiumActions(Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, ApiClient apiClient, GiftRecipient giftRecipient, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableDoubleState mutableDoubleState) {
        this.kind = 0;
        this.firstArg = context;
        this.scope = coroutineScope;
        this.attachmentState = mutableState;
        this.loadingState = mutableState2;
        this.repository = apiClient;
        this.captured = giftRecipient;
        this.errorState = mutableState3;
        this.flagState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.lastArg = mutableState7;
        this.secondArg = mutableState8;
        this.thirdArg = mutableState9;
        this.captured2 = mutableDoubleState;
    }

    /**
     * Kind 1, shared media reload. The arguments are stored so that invoke() can pass them on to
     * launchSharedMediaLoad in the same order.
     */
    public PremiumActions(CoroutineScope coroutineScope, Integer num, String str, String str2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableIntState mutableIntState, MutableState mutableState4, ApiClient apiClient, MutableState mutableState5, MutableState mutableState6, String str3, MutableState mutableState7) {
        this.kind = 1;
        this.scope = coroutineScope;
        this.firstArg = num;
        this.secondArg = str;
        this.thirdArg = str2;
        this.attachmentState = mutableState;
        this.loadingState = mutableState2;
        this.errorState = mutableState3;
        this.captured = mutableIntState;
        this.flagState = mutableState4;
        this.repository = apiClient;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.captured2 = str3;
        this.lastArg = mutableState7;
    }

    /**
     * Kind 2, chat submit. The list, callbacks, context and text end up in the generic fields.
     */
    public PremiumActions(MutableState mutableState, SnapshotStateList snapshotStateList, CoroutineScope coroutineScope, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, Function1 function1, Function1 function12, ApiClient apiClient, String str, Context context, Function0 function0) {
        this.kind = 2;
        this.attachmentState = mutableState;
        this.lastArg = snapshotStateList;
        this.scope = coroutineScope;
        this.loadingState = mutableState2;
        this.errorState = mutableState3;
        this.flagState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.secondArg = function1;
        this.thirdArg = function12;
        this.repository = apiClient;
        this.captured = str;
        this.firstArg = context;
        this.captured2 = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MutableState mutableState = this.attachmentState;
                Uri uri = (Uri) mutableState.getValue();
                Context context = (Context) this.firstArg;
                // Without an attached receipt the user only sees a short toast, "Прикрепите чек"
                // ("Attach the receipt"), and no coroutine is started.
                if (uri == null) {
                    Toast.makeText(context, "Прикрепите чек", Toast.LENGTH_SHORT).show();
                } else {
                    GiftRecipient giftRecipient = (GiftRecipient) this.captured;
                    MutableState mutableState2 = (MutableState) this.thirdArg;
                    MutableDoubleState mutableDoubleState = (MutableDoubleState) this.captured2;
                    CoroutineScope coroutineScope = this.scope;
                    MutableState mutableState3 = (MutableState) this.lastArg;
                    MutableState mutableState4 = (MutableState) this.secondArg;
                    // Starts SubmitReceiptCoroutine in the screen's scope with the default context
                    // and start mode. The coroutine also receives the scope itself, and its long
                    // argument list must stay in the order of its constructor.
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SubmitReceiptCoroutine(context, uri, this.loadingState, this.repository, giftRecipient,
                                    this.errorState, this.flagState, mutableState, this.fifthState, coroutineScope,
                                    this.sixthState, mutableState3, mutableState4, mutableState2, mutableDoubleState,
                                    null));
                }
                return Unit.INSTANCE;
            }
            case 1:
                // Calls the shared loader with every stored value cast back, plus a trailing true.
                SharedMediaKt.launchSharedMediaLoad(this.scope, (Integer) this.firstArg, (String) this.secondArg,
                        (String) this.thirdArg, this.attachmentState, this.loadingState, this.errorState,
                        (MutableIntState) this.captured, this.flagState, this.repository, this.fifthState,
                        this.sixthState, (String) this.captured2, (MutableState) this.lastArg, true);
                return Unit.INSTANCE;
            default: {
                MutableState mutableState = this.attachmentState;
                // Clears the flag before calling submit, and that same state object is then passed
                // to submit.
                mutableState.setValue(Boolean.FALSE);
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.lastArg;
                Context context = (Context) this.firstArg;
                Function0 function0 = (Function0) this.captured2;
                Function1 function1 = (Function1) this.secondArg;
                Function1 function12 = (Function1) this.thirdArg;
                IconButtonComposable.submit(function0, function1, function12, this.scope, context, this.loadingState,
                        this.errorState, this.flagState, mutableState, this.fifthState, this.sixthState,
                        snapshotStateList, (String) this.captured, this.repository, true);
                return Unit.INSTANCE;
            }
        }
    }
}
