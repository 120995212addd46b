/*
 * Handles a pending code by trimming it; when anything is left, it tells the caller the code was
 * consumed and navigates to the join-channel screen with the trimmed text. Null and blank codes
 * return early, so onConsumed is not called for them. invoke goes through create and then
 * invokeSuspend, so each run uses a copy bound to the given continuation.
 */
package app.ui.nav;

import androidx.navigation.NavHostController;

public final class InviteCodeSubmit extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final String code;

    public final kotlin.jvm.functions.Function0 onConsumed;

    public final NavHostController navController;

    public InviteCodeSubmit(String code, kotlin.jvm.functions.Function0 onConsumed, NavHostController navController, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.code = code;
        this.onConsumed = onConsumed;
        this.navController = navController;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        String str = this.code;
        return new InviteCodeSubmit(str, this.onConsumed, this.navController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InviteCodeSubmit) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String code = this.code;
        // A null code stays null here and becomes the empty string below; for example "  abc  "
        // becomes "abc".
        String string = code != null ? kotlin.text.StringsKt.trim(code).toString() : null;
        if (string == null) {
            string = "";
        }
        // Whitespace-only input such as "   " ends here with Unit, before either callback runs.
        if (kotlin.text.StringsKt.isBlank(string)) {
            return kotlin.Unit.INSTANCE;
        }
        // onConsumed runs first, so it has already run if navigateToJoinChannel throws.
        this.onConsumed.invoke();
        ChatAppKt.navigateToJoinChannel(this.navController, string);
        return kotlin.Unit.INSTANCE;
    }
}
