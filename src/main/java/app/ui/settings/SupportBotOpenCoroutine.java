/*
 * This coroutine body resolves the "SupportBot" account by username through the API client and
 * hands the result back. Each call through invoke builds its own instance over the same client and
 * returns the result of invokeSuspend unchanged.
 */
package app.ui.settings;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SupportBotOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $viewModel;

    public SupportBotOpenCoroutine(ApiClient lVar, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = lVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SupportBotOpenCoroutine(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SupportBotOpenCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // An exception carried in the resume value is thrown here, so the lookup runs only after a
        // successful resume.
        kotlin.ResultKt.throwOnFailure(obj);
        // The username is fixed, so changing it changes which account this resolves.
        return this.$viewModel.getUserByUsername("SupportBot");
    }
}
