/*
 * Coroutine body that calls ApiClient.addComment with the captured offset, query and limit, passes
 * null as the last argument, and returns whatever that call returns. The call is made directly
 * inside invokeSuspend, on whatever dispatcher started the coroutine.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RemoteFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
            public final ApiClient $repository;
            public final int $offset;
            public final String $query;
            /**
             * This may be null; it is handed to addComment unchanged.
             */
            public final Integer $limit;

            public RemoteFetchTask(ApiClient apiClient, int i, String str, Integer num, Continuation continuation) {
                super(2, continuation);
                this.$repository = apiClient;
                this.$offset = i;
                this.$query = str;
                this.$limit = num;
            }

            @Override
            public final Continuation create(Object obj, Continuation continuation) {
                // create ignores its scope argument. It copies every captured value into a new
                // instance tied to the given continuation.
                String str = this.$query;
                Integer num = this.$limit;
                return new RemoteFetchTask(this.$repository, this.$offset, str, num, continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(Object obj, Object obj2) {
                // Each invoke builds a fresh instance through create and runs it immediately, with
                // UnitValue as the resume value.
                return ((RemoteFetchTask) create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(UnitValue.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Any exception from addComment propagates to the coroutine, because nothing here
                // catches it.
                return this.$repository.addComment(this.$offset, this.$query, this.$limit, null);
            }
        }
