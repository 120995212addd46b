/*
 * Click handlers that start background work from profile and chat screens. Four constructors each
 * fix kind and store their arguments in the same eleven generic fields, so a field's real type
 * depends on kind. invoke casts those fields back and, for kinds 0 to 2, launches an
 * UnlinkAccountFlow, PinMessageWithToast or PollFinisher coroutine on scope. For kind 3 and any
 * other value, it empties two string states and calls StickerUiKt.launchGifSearch. A field cast to
 * the wrong type for its kind throws ClassCastException.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.ApiClient;
import app.ui.chat.PinMessageWithToast;
import app.ui.chat.PollFinisher;
import app.ui.chat.StickerUiKt;

public final class LaunchActionLambda implements kotlin.jvm.functions.Function0 {
    /**
     * 0 comes from the constructor that takes the scope first, 1 from the one with a String, 2
     * from the kotlin.Pair one, and 3 from the all-state one. invoke sends 3, and any value it
     * does not name, to the default branch.
     */
    public final int kind;
    /**
     * Holds a MutableState for kinds 0 and 3, a String for kind 1 and a kotlin.Pair for kind 2.
     */
    public final Object payload;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Object firstExtra;
    /**
     * A Context for kinds 0 to 2, but a MutableState for kind 3.
     */
    public final Object contextOrState;
    public final ApiClient repo;
    public final MutableState firstState;
    public final Object secondExtra;
    public final Object thirdExtra;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final Object callbackOrState;

    /**
     * Kind 2. payload is a kotlin.Pair whose x field holds the id string. firstExtra is a
     * SnapshotStateList, and secondExtra and thirdExtra are kotlin.jvm.functions.Function1 callbacks.
     */
    public LaunchActionLambda(kotlin.Pair pair, kotlinx.coroutines.CoroutineScope coroutineScope, SnapshotStateList snapshotStateList, Context context, ApiClient apiClient, MutableState mutableState, kotlin.jvm.functions.Function1 valueCallback, kotlin.jvm.functions.Function1 valueCallback2, MutableState mutableState2, MutableState mutableState3, kotlin.jvm.functions.Function0 actionCallback) {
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
     * Kind 0. callbackOrState is a Function0 and contextOrState a Context. payload, firstExtra,
     * secondExtra and thirdExtra are MutableState values that invoke passes on to
     * UnlinkAccountFlow.
     */
    public LaunchActionLambda(kotlinx.coroutines.CoroutineScope coroutineScope, kotlin.jvm.functions.Function0 actionCallback, Context context, MutableState mutableState, MutableState mutableState2, ApiClient apiClient, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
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
     * Kind 1. payload is the String passed to PinMessageWithToast. firstExtra and thirdExtra are
     * Function1 callbacks and secondExtra a SnapshotStateList. secondState is the Boolean busy
     * flag that invoke checks and sets.
     */
    public LaunchActionLambda(MutableState mutableState, MutableState mutableState2, kotlinx.coroutines.CoroutineScope coroutineScope, Context context, ApiClient apiClient, String str, MutableState mutableState3, kotlin.jvm.functions.Function1 valueCallback, SnapshotStateList snapshotStateList, kotlin.jvm.functions.Function1 valueCallback2, kotlin.jvm.functions.Function0 actionCallback) {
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
     * Kind 3. Every Object field, including contextOrState and callbackOrState, holds a
     * MutableState, and invoke's default branch casts each one back to MutableState.
     */
    public LaunchActionLambda(MutableState mutableState, MutableState mutableState2, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, ApiClient apiClient, MutableState mutableState8, MutableState mutableState9) {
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

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                MutableState mutableState = (MutableState) this.secondExtra;
                MutableState mutableState2 = (MutableState) this.thirdExtra;
                kotlin.jvm.functions.Function0 actionCallback = (kotlin.jvm.functions.Function0) this.callbackOrState;
                Context context = (Context) this.contextOrState;
                MutableState mutableState3 = (MutableState) this.payload;
                MutableState mutableState4 = (MutableState) this.firstExtra;
                // The trailing null is the completion; launch supplies the real continuation when
                // it creates the running coroutine from this one.
                UnlinkAccountFlow unlinkAccountFlow = new UnlinkAccountFlow(actionCallback, context, this.firstState, this.secondState, this.repo, this.thirdState, mutableState3, mutableState4, mutableState, mutableState2, null);
                // CoroutineStart.DEFAULT schedules the body right away in scope; the click returns
                // without waiting for it.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, unlinkAccountFlow);
                return unitValue;
            case 1:
                MutableState mutableState5 = this.firstState;
                // Nothing happens until firstState holds a value; null ends the click.
                if (mutableState5.getValue() == null) {
                    return unitValue;
                }
                MutableState mutableState6 = this.secondState;
                // secondState works as a busy flag. While it is TRUE, further clicks return at
                // once, so a repeated tap cannot launch a second job from here.
                if (((Boolean) mutableState6.getValue()).booleanValue()) {
                    return unitValue;
                }
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.secondExtra;
                if (((Boolean) mutableState6.getValue()).booleanValue()) {
                    return unitValue;
                }
                // The flag is raised before launching, so the next click already sees TRUE; this
                // handler never lowers it.
                mutableState6.setValue(Boolean.TRUE);
                kotlinx.coroutines.CoroutineScope coroutineScope = this.scope;
                // The same scope both runs the coroutine and is passed to it as an argument, along
                // with the busy flag and both callbacks.
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PinMessageWithToast(0, null, (kotlin.jvm.functions.Function0) this.callbackOrState, (kotlin.jvm.functions.Function1) this.firstExtra, (kotlin.jvm.functions.Function1) this.thirdExtra, coroutineScope, (Context) this.contextOrState, mutableState5, this.thirdState, mutableState6, snapshotStateList, (String) this.payload, this.repo));
                return unitValue;
            case 2:
                String str = (String) ((kotlin.Pair) this.payload).getFirst();
                // A null result from kotlin.text.StringsKt.toIntOrNull ends the click without launching anything.
                Integer parsedId = kotlin.text.StringsKt.toIntOrNull(str);
                if (parsedId == null) {
                    return unitValue;
                }
                // Example: a first component of "42" launches PollFinisher with both 42 and the
                // original string "42", while "abc" or "" parses to null and returns earlier.
                int intValue = parsedId.intValue();
                SnapshotStateList snapshotStateList2 = (SnapshotStateList) this.firstExtra;
                kotlinx.coroutines.CoroutineScope coroutineScope2 = this.scope;
                PollFinisher pollFinisher = new PollFinisher(intValue, null, (kotlin.jvm.functions.Function0) this.callbackOrState, (kotlin.jvm.functions.Function1) this.secondExtra, (kotlin.jvm.functions.Function1) this.thirdExtra, coroutineScope2, (Context) this.contextOrState, this.firstState, this.secondState, this.thirdState, snapshotStateList2, str, this.repo);
                kotlinx.coroutines.BuildersKt.launch(coroutineScope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, pollFinisher);
                return unitValue;
            default:
                // firstState and secondState are both set to the empty string before the search
                // starts, and the search itself also receives "" as its text argument.
                this.firstState.setValue("");
                MutableState mutableState7 = this.secondState;
                mutableState7.setValue("");
                // secondState, just emptied, is the first state after the scope; true, "" and 4096
                // are passed through as literals.
                StickerUiKt.launchGifSearch(this.scope, mutableState7, this.thirdState, (MutableState) this.payload, (MutableState) this.firstExtra, (MutableState) this.secondExtra, (MutableState) this.thirdExtra, this.repo, (MutableState) this.callbackOrState, (MutableState) this.contextOrState, true, "", 4096);
                return unitValue;
        }
    }
}
