/*
 * A one-argument function object that forwards its argument to one of seven view model lambdas,
 * chosen by classId, and returns that lambda's result. The argument is cast to the type each
 * lambda expects, so a caller must pair the classId with a matching value.
 */
package app.session;

import me.twin.app.AppViewModel;
import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of the AppViewModel one-argument lambdas, selected by classId.
public final class ViewModelArgDispatcher implements kotlin.jvm.functions.Function1 {
    public final int classId;
    public final AppViewModel viewModel;

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 to 2 expect a String, 3 and 5 a JSONObject, and 4 a JSONArray. Any other classId
        // falls through to default, which also expects a JSONObject.
        switch (this.classId) {
            case 0:
                // A mismatched argument type throws ClassCastException at this cast, before the
                // lambda runs.
                return AppViewModel.deleteGroup$lambda$77(this.viewModel, (String) obj);
            case 1:
                return AppViewModel.leaveGroup$lambda$72(this.viewModel, (String) obj);
            case 2:
                return AppViewModel.deleteGroup$lambda$75(this.viewModel, (String) obj);
            case 3:
                AppViewModel appViewModel = this.viewModel;
                return AppViewModel.realtime$lambda$85$lambda$82(appViewModel, (JSONObject) obj);
            case 4:
                AppViewModel appViewModel2 = this.viewModel;
                return AppViewModel.realtime$lambda$85$lambda$84(appViewModel2, (JSONArray) obj);
            case 5:
                AppViewModel appViewModel3 = this.viewModel;
                return AppViewModel.realtime$lambda$85$lambda$83(appViewModel3, (JSONObject) obj);
            // Any classId of 6 or more, or below 0, lands here.
            default:
                AppViewModel appViewModel4 = this.viewModel;
                return AppViewModel.realtime$lambda$85$lambda$81(appViewModel4, (JSONObject) obj);
        }
    }

    public ViewModelArgDispatcher(AppViewModel appViewModel, int i) {
        this.classId = i;
        this.viewModel = appViewModel;
    }
}
