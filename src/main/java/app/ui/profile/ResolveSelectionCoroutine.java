/*
 * Coroutine body that splits a loaded profile's full name into two parts, writes them into Compose
 * state and then marks the work as done. It reads a resolved flag, a loaded flag and the profile
 * from state, and calls ContactSettingsScreenKt.splitContactName with the captured ContactAlias.
 * Once the resolved flag is true, later runs change nothing. create and invoke both rebuild the
 * instance with the same six captured values.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.MessengerProfile;
import app.chat.ContactAlias;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResolveSelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the second part of the split name.
     */
    public final MutableState $fullName;
    /**
     * Receives the first part of the split name.
     */
    public final MutableState $isUserLoaded$delegate;
    /**
     * Boolean state. While it is true, the body waits until a profile appears.
     */
    public final MutableState $isUserLoaded$delegate2;
    public final ContactAlias $me;
    /**
     * Set to true after both parts are written. While it is true, the body does nothing.
     */
    public final MutableState $isResolved;
    /**
     * Holds the MessengerProfile whose full name is split, or null.
     */
    public final MutableState $sortMode$delegate;

    public ResolveSelectionCoroutine(ContactAlias contactAlias, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Continuation continuation) {
        super(2, continuation);
        this.$me = contactAlias;
        this.$isResolved = mutableState;
        this.$isUserLoaded$delegate2 = mutableState2;
        this.$sortMode$delegate = mutableState3;
        this.$isUserLoaded$delegate = mutableState4;
        this.$fullName = mutableState5;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.$isUserLoaded$delegate;
        MutableState mutableState2 = this.$fullName;
        return new ResolveSelectionCoroutine(this.$me, this.$isResolved, this.$isUserLoaded$delegate2, this.$sortMode$delegate, mutableState, mutableState2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        ResolveSelectionCoroutine resolveSelectionCoroutine = new ResolveSelectionCoroutine(this.$me, this.$isResolved, this.$isUserLoaded$delegate2, this.$sortMode$delegate, this.$isUserLoaded$delegate, this.$fullName, continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        resolveSelectionCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: resolved false, flag true and profile null skips this run, and the body
        // proceeds once a profile arrives. With the flag false it proceeds even without a profile
        // and splits an empty name.
        if (!((Boolean) this.$isResolved.getValue()).booleanValue() && (!((Boolean) this.$isUserLoaded$delegate2.getValue()).booleanValue() || ((MessengerProfile) this.$sortMode$delegate.getValue()) != null)) {
            MessengerProfile messengerProfile = (MessengerProfile) this.$sortMode$delegate.getValue();
            if (messengerProfile != null) {
                str = messengerProfile.getFullName();
            } else {
                str = null;
            }
            // A missing profile or a null full name becomes the empty string, so splitContactName
            // never receives null.
            Pair splitContactName = ContactSettingsScreenKt.splitContactName(this.$me, str != null ? str : "");
            String str2 = (String) splitContactName.getFirst();
            String str3 = (String) splitContactName.getSecond();
            this.$isUserLoaded$delegate.setValue(str2);
            this.$fullName.setValue(str3);
            this.$isResolved.setValue(Boolean.TRUE);
        }
        return UnitValue.INSTANCE;
    }
}
