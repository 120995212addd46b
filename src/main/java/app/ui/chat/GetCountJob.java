package app.ui.chat;

import app.api.ApiClient;

/**
 * Coroutine that returns repository.getUserId() boxed as an Integer.
 */
public final class GetCountJob extends I2.j implements P2.e_2
{
    public final ApiClient repository;

    public GetCountJob(ApiClient repository, G2.d_2 continuation)
    {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((GetCountJob)create((a3.C_2)scope, (G2.d_2)completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation)
    {
        // Each copy made by create shares the same ApiClient instance.
        return new GetCountJob(repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        int userId;
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        userId = repository.getUserId();
        return Integer.valueOf(userId);
    }
}
