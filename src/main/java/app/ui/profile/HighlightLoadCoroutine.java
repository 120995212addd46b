/*
 * Coroutine body that asks the API client to create a highlight under a fixed title, holding the
 * captured story's id. Either the returned value or any thrown error is turned into a value
 * through boxResult. create and invoke both build a fresh instance and store the scope passed to
 * them in the CoroutineScope field before the body runs.
 */
package app.ui.profile;

import app.api.ApiClient;
import app.api.ArchiveStory;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// Suspend block that creates a highlight from one story and wraps the outcome, or the failure, in a kotlin.Result.
public final class HighlightLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope given to create or invoke. It is set after construction, so it stays null on
     * an instance that was only constructed.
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Builds the new instance directly instead of going through create; the effect is the same
        // as create followed by invokeSuspend.
        HighlightLoadCoroutine h = new HighlightLoadCoroutine(this.$viewModel, this.$event, continuation);
        h.CoroutineScope = coroutineScope;
        Object objInvokeSuspend = h.invokeSuspend(UnitValue.INSTANCE);
        return objInvokeSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.CoroutineScope;
        ApiClient viewModel = this.$viewModel;
        ArchiveStory event = this.$event;
        Object result;
        // Catching Throwable means a failure in getId or createHighlight is not rethrown here;
        // ResultKt.createFailure turns it into a failure value.
        try {
            int i = event.getId();
            // The first argument is 0 and the id list always has exactly one element, for example
            // listOf(42) for a story whose id is 42.
            result = viewModel.createHighlight(0, "Актуальное", CollectionsKt.listOf(i));
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Success and failure values both pass through boxResult, so the caller receives the
        // outcome as a returned value in either case.
        return app.ui.stories.ResultBoxKt.boxResult(result);
    }
}
