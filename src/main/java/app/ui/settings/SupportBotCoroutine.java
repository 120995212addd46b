/*
 * This coroutine body looks up the user named "SupportBot" through the API client and returns the
 * result of the lookup. invoke makes a new instance through create and returns what invokeSuspend
 * yields. The launcher therefore gets the user value.
 */
package app.ui.settings;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SupportBotCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $viewModel;

    public SupportBotCoroutine(ApiClient lVar, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = lVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SupportBotCoroutine(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SupportBotCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure of an unsuccessful resume before any lookup is done.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.$viewModel.getUserByUsername("SupportBot");
    }
}
