/*
 * Coroutine body that picks the profile's starting content tab, Gifts or Posts, and stores it in
 * Compose state unless a Boolean state blocks the change. It runs in one pass, and invoke discards
 * the result and returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import app.api.MessengerProfile;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResolveTabCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessengerProfile $user;
    /**
     * Receives the chosen ContentMode.
     */
    public final MutableState $userAvatarUrl;
    /**
     * Boolean state. While it is true, the stored tab is left as it is.
     */
    public final MutableState $userAvatarUrl$delegate;

    public ResolveTabCoroutine(MessengerProfile messengerProfile, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$user = messengerProfile;
        this.$userAvatarUrl$delegate = mutableState;
        this.$userAvatarUrl = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.$userAvatarUrl$delegate;
        MutableState mutableState2 = this.$userAvatarUrl;
        return new ResolveTabCoroutine(this.$user, mutableState, mutableState2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResolveTabCoroutine resolveTabCoroutine = (ResolveTabCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        resolveTabCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (!((Boolean) this.$userAvatarUrl$delegate.getValue()).booleanValue()) {
            MessengerProfile messengerProfile = this.$user;
            // A null user leaves the state unchanged.
            if (messengerProfile != null) {
                // Posts is chosen if the default tab equals posts ignoring case, or if gifts are
                // hidden. Otherwise the choice is Gifts. Example: tab POSTS gives Posts, tab gifts
                // with hideGifts false gives Gifts, and any tab with hideGifts true gives Posts.
                this.$userAvatarUrl.setValue(!StringsKt.equals(messengerProfile.getProfileDefaultTab(), "posts", true) && !messengerProfile.getHideGifts() ? ContentMode.Gifts : ContentMode.Posts);
            }
        }
        return UnitValue.INSTANCE;
    }
}
