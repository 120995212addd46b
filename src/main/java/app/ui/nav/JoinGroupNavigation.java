package app.ui.nav;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.navigation.NavHostController;

/**
 * Navigates to a join-group route for code and calls onConsumed just before that.
 */
public final class JoinGroupNavigation extends I2.j implements P2.e_2 {

    public final String code;

    public final P2.a_2 onConsumed;

    public final NavHostController navController;

    public JoinGroupNavigation(String code, P2.a_2 onConsumed, NavHostController navController, G2.d_2 continuation) {
        super(2, continuation);
        this.code = code;
        this.onConsumed = onConsumed;
        this.navController = navController;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        String str = this.code;
        return new JoinGroupNavigation(str, this.onConsumed, this.navController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JoinGroupNavigation continuation = (JoinGroupNavigation) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unitValue = C2.B_2.a;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        String code = this.code;
        // A null code becomes "", so null and empty take the same h0 path below.
        String string = code != null ? Y2.k_2.F0(code).toString() : null;
        if (string == null) {
            string = "";
        }
        if (Y2.k_2.h0(string)) {
            return C2.B_2.a;
        }
        // onConsumed runs only once the h0 check has not returned early. A code that h0 rejects
        // leaves the pending code untouched.
        this.onConsumed.invoke();
        CubicBezierEasing easing = ChatAppKt.easing;
        // F0 is applied again and h0 rechecked before the route is built. For a code "abc" that F0
        // leaves as is, the route is "join-group/abc".
        String trimmed = Y2.k_2.F0(string).toString();
        if (!Y2.k_2.h0(trimmed)) {
            String route = "join-group/".concat(trimmed);
            NavOptionsAction options = new NavOptionsAction(26);
            this.navController.navigate(route, options);
        }
        return C2.B_2.a;
    }
}
