/*
 * Coroutine body that toggles the favourite state of one GIF through the API client and returns
 * whatever toggleFavoriteGif returns. create copies the client and the GIF into a fresh instance
 * for each continuation. invoke builds that instance and runs it at once with the unit value.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.TwintyGifItem;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DelegatingLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TwintyGifItem gif;
    public final ApiClient api;

    public DelegatingLoader(ApiClient apiClient, TwintyGifItem gifItem, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.gif = gifItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DelegatingLoader(this.api, this.gif, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelegatingLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows the error if the resumed value is a failed Result. The body then
        // makes a single direct call with no continuation, so it finishes in one step.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.api.toggleFavoriteGif(this.gif);
    }
}
