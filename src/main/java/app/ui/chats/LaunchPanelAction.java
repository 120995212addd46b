/*
 * A click action that starts either a phone-number or a username lookup, passing the same seven
 * captured values in the same order to either call. Kind 0 means the phone search; every other
 * kind means the username search. The states, scope, context and api are the caller's own objects.
 */
package app.ui.chats;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlinx.coroutines.CoroutineScope;

/** Discriminator + seven captured values; runs the phone or the username search. */
public final class LaunchPanelAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final kotlin.jvm.functions.Function1 onPeerPicked;
    public final ApiClient api;
    public final MutableState thirdState;

    /**
     * The parameter order differs both from the field order and from the argument order in invoke.
     * Callers must follow this signature, not the field list.
     */
    public LaunchPanelAction(
            int kind, kotlin.jvm.functions.Function1 onPeerPicked,
            CoroutineScope scope, Context context,
            MutableState firstState, MutableState secondState,
            MutableState thirdState, ApiClient api) {
        this.kind = kind;
        this.context = context;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.onPeerPicked = onPeerPicked;
        this.api = api;
        this.thirdState = thirdState;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0:
                // Arguments go as context, scope, the first two states, the picker callback, the
                // api and then the third state. The third state is not next to the other two.
                StartCommunicationScreenKt.submitPhoneSearch(
                        this.context,
                        this.scope,
                        this.firstState,
                        this.secondState,
                        this.onPeerPicked,
                        this.api,
                        this.thirdState
                );
                break;
            default:
                StartCommunicationScreenKt.submitUsernameSearch(
                        this.context,
                        this.scope,
                        this.firstState,
                        this.secondState,
                        this.onPeerPicked,
                        this.api,
                        this.thirdState
                );
                break;
        }
        return UnitValue.INSTANCE;
    }
}
