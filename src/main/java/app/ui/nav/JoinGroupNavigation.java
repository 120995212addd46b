/*
 * Consumes a pending join-group code. A null or blank code is ignored after trimming. Otherwise
 * onConsumed runs and the controller navigates to "join-group/" plus the code, using options from
 * NavOptionsAction(26). invoke runs create and then invokeSuspend on the copy, and returns Unit
 * whatever invokeSuspend returns.
 */
package app.ui.nav;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.navigation.NavHostController;

public final class JoinGroupNavigation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final String code;

    public final kotlin.jvm.functions.Function0 onConsumed;

    public final NavHostController navController;

    public JoinGroupNavigation(String code, kotlin.jvm.functions.Function0 onConsumed, NavHostController navController, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.code = code;
        this.onConsumed = onConsumed;
        this.navController = navController;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        String str = this.code;
        return new JoinGroupNavigation(str, this.onConsumed, this.navController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JoinGroupNavigation continuation = (JoinGroupNavigation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String code = this.code;
        // A null code becomes the empty string below and stops at the blank check, before
        // onConsumed.
        String string = code != null ? kotlin.text.StringsKt.trim(code).toString() : null;
        if (string == null) {
            string = "";
        }
        if (kotlin.text.StringsKt.isBlank(string)) {
            return kotlin.Unit.INSTANCE;
        }
        // onConsumed runs before navigation, so it has already run if navigate throws.
        this.onConsumed.invoke();
        CubicBezierEasing easing = ChatAppKt.easing;
        String trimmed = kotlin.text.StringsKt.trim(string).toString();
        if (!kotlin.text.StringsKt.isBlank(trimmed)) {
            // The route is built by plain concatenation; for example, the code " ab1 " is trimmed
            // and gives "join-group/ab1".
            String route = "join-group/".concat(trimmed);
            // 26 is handed to NavOptionsAction as given, and the resulting options apply to this
            // one navigate call.
            NavOptionsAction options = new NavOptionsAction(26);
            this.navController.navigate(route, options);
        }
        return kotlin.Unit.INSTANCE;
    }
}
