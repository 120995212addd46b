package app.ui.profile;

import app.api.ApiClient;
import app.api.ArchiveStory;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.Result2;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import android.support.v4.media.session.b_2;
import functions.Function2;
import coroutines.CoroutineScope;

// Suspend block that creates a highlight from one story and wraps the outcome, or the failure, in a Result2.
public final class HighlightLoadCoroutine extends SuspendLambda implements Function2 {
    /**
     * Holds the scope handed to create or invoke. It is assigned after construction, so it stays
     * null on an instance built only by the constructor.
     */
    public Object CoroutineScope;
    public final ApiClient $viewModel;
    public final ArchiveStory $event;

    public HighlightLoadCoroutine(ApiClient apiClient, ArchiveStory archiveStory, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = apiClient;
        this.$event = archiveStory;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HighlightLoadCoroutine h = new HighlightLoadCoroutine(this.$viewModel, this.$event, continuation);
        h.CoroutineScope = obj;
        return h;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Builds the instance directly instead of through create, with the same effect: a new
        // continuation plus the stored scope.
        HighlightLoadCoroutine h = new HighlightLoadCoroutine(this.$viewModel, this.$event, continuation);
        h.CoroutineScope = coroutineScope;
        Object objInvokeSuspend = h.invokeSuspend(UnitValue.INSTANCE);
        return objInvokeSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.CoroutineScope;
        ApiClient viewModel = this.$viewModel;
        ArchiveStory event = this.$event;
        Object result;
        try {
            // event.id is read inside the try, so a null $event also ends as a failure value and
            // is not thrown.
            int i = event.id;
            result = viewModel.createHighlight(0, "Актуальное", b_2.t(i));
        } catch (Throwable e) {
            result = b_2.f(e);
        }
        return new Result2(result);
    }
}
