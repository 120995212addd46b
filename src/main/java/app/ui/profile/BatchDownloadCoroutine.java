/*
 * Coroutine body that sends each string of a captured list through ApiClient.sendText, using the
 * same client and path for every call. create and invoke rebuild the instance with the list,
 * client and path, and invokeSuspend walks the list once without suspending.
 */
package app.ui.profile;

import java.util.Iterator;
import java.util.List;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;

public final class BatchDownloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $path;
    public final List $urls;
    public final ApiClient $zipToken;

    public BatchDownloadCoroutine(List list, ApiClient apiClient, String str, Continuation continuation) {
        super(2, continuation);
        this.$urls = list;
        this.$zipToken = apiClient;
        this.$path = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ApiClient apiClient = this.$zipToken;
        String str = this.$path;
        return new BatchDownloadCoroutine(this.$urls, apiClient, str, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        return ((BatchDownloadCoroutine) create((CoroutineScope) obj, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Entries are sent one by one in list order, and an empty list sends nothing. An exception
        // from any call ends the loop, so the later entries are not sent. Each element is cast to
        // String, so a non-string entry fails with ClassCastException.
        Iterator it = this.$urls.iterator();
        while (it.hasNext()) {
            // Only the entry changes between calls. The client, path and the remaining fixed
            // arguments are the same for every entry.
            ApiClient.sendText(this.$zipToken, (String) it.next(), this.$path, null, null, false, false, 124);
        }
        return UnitValue.INSTANCE;
    }
}
