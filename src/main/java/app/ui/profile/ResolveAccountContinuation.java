package app.ui.profile;

import app.api.ApiClient;

/**
 * A two-argument suspend body. create copies the three fields onto a fresh instance for each run.
 */
public final class ResolveAccountContinuation extends I2.j implements P2.e_2 {
    public final String name;
    public final ApiClient accountRepository;
    public final String email;

    public ResolveAccountContinuation(String str, ApiClient apiClient, String str2, G2.d_2 continuation) {
        super(2, continuation);
        this.name = str;
        this.accountRepository = apiClient;
        this.email = str2;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ResolveAccountContinuation(this.name, this.accountRepository, this.email, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolveAccountContinuation) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Exactly one of email and name reaches connect, and the other slot is null. invoke
        // returns this result as is.
        String str = this.name;
        // a blank name falls back to resolving by the second value
        return Y2.k_2.h0(str) ? ApiClient.connect(this.accountRepository, this.email, null, 2) : ApiClient.connect(this.accountRepository, null, str, 1);
    }
}
