/*
 * Suspend block that may rewrite the MessengerProfile held in $loading$delegate in two steps. Each
 * step replaces the state with a copy from MessengerProfile.copy$default. The second step reads
 * the state again, so it sees any copy the first step stored.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.MessengerProfile;

public final class UpdateStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $shouldAnimate;
    public final MutableState $loading$delegate;
    public final int $chatId;

    public UpdateStateCoroutine(boolean shouldAnimate, int chatId, MutableState loading, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$shouldAnimate = shouldAnimate;
        this.$chatId = chatId;
        this.$loading$delegate = loading;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new UpdateStateCoroutine(this.$shouldAnimate, this.$chatId, this.$loading$delegate, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UpdateStateCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        // This step runs only when $shouldAnimate is true and the profile is present, not premium
        // and not a bot. The copy passes true in one boolean position.
        if (this.$shouldAnimate) {
            MessengerProfile profile = (MessengerProfile) this.$loading$delegate.getValue();
            if (profile != null && !profile.isPremium && !profile.isBot) {
                this.$loading$delegate.setValue(MessengerProfile.copy$default(profile, null, null, null, 0, null, null, null, null, null, null, null, 0, null, false, false, true, false, null, null, 32505855));
            }
        }
        // This step needs $chatId above zero, a present non-bot profile and an avatarFrameId of
        // zero or less. For example, $chatId 7 with avatarFrameId 0 stores a copy with 7 as the
        // fourth argument, while avatarFrameId 3 leaves the state untouched.
        if (this.$chatId > 0) {
            MessengerProfile profile = (MessengerProfile) this.$loading$delegate.getValue();
            if (profile != null && profile.avatarFrameId <= 0 && !profile.isBot) {
                this.$loading$delegate.setValue(MessengerProfile.copy$default(profile, null, null, null, this.$chatId, null, null, null, null, null, null, null, 0, null, false, false, false, false, null, null, 33554415));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
