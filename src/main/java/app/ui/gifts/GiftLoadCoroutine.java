/*
 * Loads premium info for a peer and a username inside a coroutine and turns any failure into null.
 * The username is read from shared Compose state when the block runs, not when it is constructed,
 * so edits made before launch are seen. A successful result is returned unwrapped.
 */
package app.ui.gifts;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import app.api.ApiClient;
import kotlin.Result;
import app.core.UnitValue;

public final class GiftLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    /**
     * Peer id passed first to loadPremiumInfo; copied unchanged into every instance made by
     * create.
     */
    public final int $appPeerId;
    public final ApiClient $repository;
    /**
     * Holds the username; its value is cast to String inside the try, so a value of the wrong type
     * also ends as null.
     */
    public final MutableState $username;

    public GiftLoadCoroutine(ApiClient apiClient, int i, MutableState mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
        this.$appPeerId = i;
        this.$username = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies all three captured values into the new instance, so each run uses the same
        // repository, peer id and state object.
        GiftLoadCoroutine giftLoadCoroutine = new GiftLoadCoroutine(this.$repository, this.$appPeerId, this.$username, continuation);
        giftLoadCoroutine.scope = obj;
        return giftLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure; the body never suspends, so only the value from
        // invoke reaches this check.
        kotlin.ResultKt.throwOnFailure(obj);
        State state = this.$username;
        Object result;
        try {
            List list = GiftCardKt.getRarityFilters();
            result = this.$repository.loadPremiumInfo(this.$appPeerId, (String) state.getValue());
        } catch (Throwable th) {
            // Any Throwable becomes a kotlin.Result.Failure-style value rather than propagating.
            result = kotlin.ResultKt.createFailure(th);
        }
        // Failures are detected by type and replaced with null; any other value, including a null
        // returned by the repository, is passed back as it is.
        if (!(result instanceof Result.Failure)) {
            return result;
        }
        return null;
    }
}
