/*
 * A suspend lambda that connects through ApiClient.connect, using either the captured name or,
 * when that name is blank, the email. Unlike the other suspend lambdas in this package, invoke
 * returns whatever invokeSuspend yields, so the caller receives connect's result.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class ResolveAccountContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String name;
    public final ApiClient accountRepository;
    public final String email;

    public ResolveAccountContinuation(String str, ApiClient apiClient, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.name = str;
        this.accountRepository = apiClient;
        this.email = str2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResolveAccountContinuation(this.name, this.accountRepository, this.email, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolveAccountContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before connecting.
        kotlin.ResultKt.throwOnFailure(obj);
        // For example, a name of three spaces counts as blank, so the email path is taken; a
        // non-blank name is passed with null in the email position.
        String str = this.name;
        // a blank name falls back to resolving by the second value
        return kotlin.text.StringsKt.isBlank(str) ? ApiClient.connect(this.accountRepository, this.email, null, 2) : ApiClient.connect(this.accountRepository, null, str, 1);
    }
}
