package app.session;

import me.twin.app.AppViewModel;

/**
 * Sends one typing indicator built from argument, name and flag. Unlike the read-mark action, it
 * makes no online check.
 */
public final class ApiRequestAction extends I2.j implements P2.e_2 {
    public final String argument;
    public final boolean flag;
    public final String name;
    public final AppViewModel viewModel;

    public ApiRequestAction(AppViewModel appViewModel, String str, boolean z, String str2, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.argument = str;
        this.flag = z;
        this.name = str2;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ApiRequestAction(this.viewModel, this.argument, this.flag, this.name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ApiRequestAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Exceptions are swallowed so a lost typing signal never fails the coroutine. Errors are
        // not Exceptions and still propagate.
        try {
            this.viewModel.api.sendTypingIndicator(this.argument, this.name, this.flag);
        } catch (Exception unused) {
        }
        return C2.B_2.a;
    }
}
