/*
 * Coroutine body that searches GIFs. It calls searchGifs with the stored query, offset and type
 * strings and returns the result as is. create copies the client and the strings into a new
 * instance for each continuation.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StringQueryEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String query;
    public final String offset;
    public final String type;
    public final ApiClient api;

    public StringQueryEffect(ApiClient apiClient, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.query = str;
        this.offset = str2;
        this.type = str3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StringQueryEffect(this.api, this.query, this.offset, this.type, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StringQueryEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // All three strings are passed unchanged, with no trimming or checks for null or empty
        // values.
        return this.api.searchGifs(this.query, this.offset, this.type);
    }
}
