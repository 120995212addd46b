package app.ui.nav;

import androidx.navigation.NavHostController;

/**
 * Hands code to ChatAppKt.navigateToJoinChannel and calls onConsumed first.
 */
public final class InviteCodeSubmit extends I2.j implements P2.e_2 {

    public final String code;

    public final P2.a_2 onConsumed;

    public final NavHostController navController;

    public InviteCodeSubmit(String code, P2.a_2 onConsumed, NavHostController navController, G2.d_2 continuation) {
        super(2, continuation);
        this.code = code;
        this.onConsumed = onConsumed;
        this.navController = navController;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        String str = this.code;
        return new InviteCodeSubmit(str, this.onConsumed, this.navController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike JoinGroupNavigation, invoke returns whatever invokeSuspend returns.
        return ((InviteCodeSubmit) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        String code = this.code;
        String string = code != null ? Y2.k_2.F0(code).toString() : null;
        if (string == null) {
            string = "";
        }
        if (Y2.k_2.h0(string)) {
            return C2.B_2.a;
        }
        // onConsumed fires before navigation, so if navigateToJoinChannel throws, the code is
        // already marked consumed.
        this.onConsumed.invoke();
        ChatAppKt.navigateToJoinChannel(this.navController, string);
        return C2.B_2.a;
    }
}
