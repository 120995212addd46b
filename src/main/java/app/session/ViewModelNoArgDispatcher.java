/*
 * A no-argument function object that calls one of five view model lambdas, chosen by classId, and
 * returns that lambda's result unchanged.
 */
package app.session;

import me.twin.app.AppViewModel;

// Runs one of the AppViewModel no-argument lambdas, selected by classId.
public final class ViewModelNoArgDispatcher implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final AppViewModel viewModel;

    @Override
    public final Object invoke() {
        // Cases 0 to 3 map to specific lambdas. Any other classId, including negative values, runs
        // the default branch.
        switch (this.classId) {
            case 0:
                return AppViewModel.uploadProfileAvatar$lambda$34(this.viewModel);
            case 1:
                return AppViewModel.API_BASE_URL$lambda$41(this.viewModel);
            case 2:
                return AppViewModel.API_BASE_URL$lambda$42(this.viewModel);
            case 3:
                return AppViewModel.REALTIME_WS_URL$lambda$45(this.viewModel);
            default:
                return AppViewModel.REALTIME_WS_URL$lambda$43(this.viewModel);
        }
    }

    /**
     * classId is fixed at construction, so the choice of lambda cannot change later.
     */
    public ViewModelNoArgDispatcher(AppViewModel appViewModel, int i) {
        this.classId = i;
        this.viewModel = appViewModel;
    }
}
