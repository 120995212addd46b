package app.ui.main;

import P2.e_2;

import Y2.k_2;

import a3.C_2;

import android.support.v4.media.session.b_2;

import app.api.ApiClient;
import G2.d_2;
import I2.j;
import C2.m_2;
import C2.B_2;
import H2.a_2;

public final class ResultWrapperCoroutine extends j implements e_2 {
    public final ApiClient $apiClient;
    public Object scope;

    public ResultWrapperCoroutine(ApiClient apiClient, d_2 continuation) {
        super(2, continuation);
        this.$apiClient = apiClient;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        ResultWrapperCoroutine resultWrapperCoroutine = new ResultWrapperCoroutine(this.$apiClient, continuation);
        // The receiver passed to create is kept as scope on the new instance, not on this one.
        resultWrapperCoroutine.scope = obj;
        return resultWrapperCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultWrapperCoroutine) create((C_2) obj, (d_2) obj2)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object value;
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        b_2.E(obj);
        C_2 coroutineScope = (C_2) this.scope;
        ApiClient apiClient = this.$apiClient;
        // Any Throwable from getProfile, from reading text or from k_2.F0 is caught here. Nothing
        // propagates to the caller.
        try {
            value = k_2.F0(apiClient.getProfile().text).toString();
        } catch (Throwable throwable) {
            value = b_2.f(throwable);
        }
        // m_2 wraps either the resulting string or the value built from the caught throwable, so
        // the caller must check which one it got.
        return new m_2(value);
    }
}
