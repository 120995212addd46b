/*
 * Coroutine body that saves two texts for a profile id through ApiClient.updateGroup, followed by
 * two nulls and 56. The first text is fixed when the object is built. The second is read from
 * textState at run time and trimmed, so it reflects whatever the field holds when the coroutine
 * starts.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class SaveTextCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String text;
    public final MutableState textState;
    public final int profileId;
    public final ApiClient viewModel;

    public SaveTextCoroutine(ApiClient viewModel, int profileId, String text, MutableState textState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.profileId = profileId;
        this.text = text;
        this.textState = textState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SaveTextCoroutine(this.viewModel, this.profileId, this.text, this.textState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveTextCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the state is read.
        kotlin.ResultKt.throwOnFailure(result);
        int defaultFlags = GroupEditScreenKt.defaultFlags;
        // textState is read at run time and passed through kotlin.text.StringsKt.trim. A value that is not a String
        // fails this cast.
        String trimmed = kotlin.text.StringsKt.trim((String) this.textState.getValue()).toString();
        // Example: textState holding "  News " is sent as "News" in the fourth position, beside
        // the captured text unchanged in the third.
        return ApiClient.updateGroup(this.viewModel, this.profileId, this.text, trimmed, null, null, 56);
    }
}
