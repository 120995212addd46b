/*
 * Refreshes the CallManager's ICE server list from the server's calls endpoint. invokeSuspend
 * fetches JSON for action ice and hands its iceServers array to parseIceServers. It replaces
 * callManager.iceServers only when that step succeeds with a non-empty list. Any error is captured
 * as a Result failure and is not thrown.
 */
package app.call;

import app.rtc.CallUtilsKt;
import java.util.List;

public final class IceServersFetchJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final CallManager callManager;

    public IceServersFetchJob(CallManager callManager, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callManager = callManager;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        IceServersFetchJob iceServersFetchJob = new IceServersFetchJob(this.callManager, completion);
        iceServersFetchJob.scope = value;
        return iceServersFetchJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IceServersFetchJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        CallManager callManager = this.callManager;
        Object results;
        try {
            // optJSONArray returns null when the response has no iceServers array, so
            // parseIceServers receives null in that case. Any exception from the request or from
            // parsing is caught below and turned into a failure value.
            results = CallUtilsKt.parseIceServers(callManager.api.getJson("/calls.php?action=ice").optJSONArray("iceServers"));
        } catch (Throwable e) {
            results = kotlin.ResultKt.createFailure(e);
        }

        // Keep the current servers when the fetch failed or returned nothing.
        if (!(results instanceof kotlin.Result.Failure)) {
            List list = (List) results;
            // Example: a response with two server entries gives a two-element list that replaces
            // the old one, while an empty array leaves the previous list in place.
            if (!list.isEmpty()) {
                callManager.iceServers = list;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
