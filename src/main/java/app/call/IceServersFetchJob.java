package app.call;

import app.rtc.CallUtilsKt;
import java.util.List;

public final class IceServersFetchJob extends I2.j implements P2.e_2 {
    public Object scope;
    public final CallManager callManager;

    public IceServersFetchJob(CallManager callManager, G2.d_2 completion) {
        super(2, completion);
        this.callManager = callManager;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        IceServersFetchJob iceServersFetchJob = new IceServersFetchJob(this.callManager, completion);
        // Kept so invokeSuspend can read the scope passed to create.
        iceServersFetchJob.scope = value;
        return iceServersFetchJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IceServersFetchJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        a3.C_2 coroutineScope = (a3.C_2) this.scope;
        CallManager callManager = this.callManager;
        Object results;
        try {
            // optJSONArray returns null when "iceServers" is missing or not an array, and that
            // null goes straight to parseIceServers.
            results = CallUtilsKt.parseIceServers(callManager.api.getJson("/calls.php?action=ice").optJSONArray("iceServers"));
        } catch (Throwable e) {
            results = android.support.v4.media.session.b_2.f(e);
        }

        // Keep the current servers when the fetch failed or returned nothing.
        if (!(results instanceof C2.l_2)) {
            List list = (List) results;
            // An empty list is ignored, so an empty reply cannot clear the servers already held.
            if (!list.isEmpty()) {
                callManager.iceServers = list;
            }
        }
        return C2.B_2.a;
    }
}
