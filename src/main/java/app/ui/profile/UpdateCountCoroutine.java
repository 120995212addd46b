/*
 * Coroutine body that, when its int is positive, copies the count of installed avatar frames from
 * AvatarFrameCache into a Compose state. create and invoke both rebuild the instance with the int
 * and the state, and invoke runs it at once and returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.chat.AvatarFrameCache;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UpdateCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $index;
    public final MutableState $rememberCarouselState;

    public UpdateCountCoroutine(int i, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$index = i;
        this.$rememberCarouselState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCountCoroutine(this.$index, this.$rememberCarouselState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        UpdateCountCoroutine updateCountCoroutine = (UpdateCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        updateCountCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UnitValue unitValue = UnitValue.INSTANCE;
        // Zero or a negative value leaves the state untouched. For example, 0 returns at once,
        // while 3 causes the update. The int only decides whether the update runs; it is never
        // written.
        if (this.$index <= 0) {
            return unitValue;
        }
        AvatarFrameCache avatarFrameCache = AvatarFrameCache.instance;
        // The count is read from the shared cache at this moment, so frames installed later only
        // show up after another run.
        this.$rememberCarouselState.setValue(AvatarFrameCache.getInstalledCount());
        return unitValue;
    }
}
