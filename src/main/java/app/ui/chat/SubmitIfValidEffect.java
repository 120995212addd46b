/*
 * Checks the form and, when every check passes, calls StickerUiKt.launchPackLoad once per launch
 * with the stored scope, repository, state holders and false. isSubmitting holds a String that is
 * tested for blankness, and submitError holds the String passed on as the last argument. Nothing
 * suspends, so the check and the call finish in one pass.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.api.ApiClient;

public final class SubmitIfValidEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * A read-only State, unlike the other holders, which are MutableState.
     */
    public final State $isFormValid$delegate;
    public final MutableState $isSubmitting$delegate;
    public final MutableState $canSubmit$delegate;
    public final MutableState $replyMode$delegate;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final MutableState $submitError$delegate;
    public final MutableState $selectedBackground$delegate;
    public final ApiClient $repository;
    public final MutableState $didSubmit$delegate;

    /**
     * Takes isFormValid first and the continuation last. create passes the fields back in this
     * same order.
     */
    public SubmitIfValidEffect(State isFormValid, MutableState $isSubmitting$delegate, MutableState $canSubmit$delegate, MutableState $replyMode$delegate, kotlinx.coroutines.CoroutineScope $scope, MutableState $submitError$delegate, MutableState $selectedBackground$delegate, ApiClient $repository, MutableState $didSubmit$delegate, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$isFormValid$delegate = isFormValid;
        this.$isSubmitting$delegate = $isSubmitting$delegate;
        this.$canSubmit$delegate = $canSubmit$delegate;
        this.$replyMode$delegate = $replyMode$delegate;
        this.$scope = $scope;
        this.$submitError$delegate = $submitError$delegate;
        this.$selectedBackground$delegate = $selectedBackground$delegate;
        this.$repository = $repository;
        this.$didSubmit$delegate = $didSubmit$delegate;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation continuation) {
        return new SubmitIfValidEffect($isFormValid$delegate, $isSubmitting$delegate, $canSubmit$delegate, $replyMode$delegate, $scope, $submitError$delegate, $selectedBackground$delegate, $repository, $didSubmit$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Runs only when the form is valid, kotlin.text.StringsKt.isBlank is false for the isSubmitting text, and both
        // canSubmit and replyMode are false. A null in any Boolean state throws on unboxing.
        if ((Boolean) this.$isFormValid$delegate.getValue()
                && !kotlin.text.StringsKt.isBlank((String) this.$isSubmitting$delegate.getValue())
                && !(Boolean) this.$canSubmit$delegate.getValue()
                && !(Boolean) this.$replyMode$delegate.getValue()) {
            // Read only after every check has passed. A null value passes the cast and is handed
            // on as null.
            String pack = (String) this.$submitError$delegate.getValue();
            // Fills the four state slots with replyMode, selectedBackground, canSubmit and
            // isSubmitting, then repository and didSubmit. This order differs from the one
            // FocusAndShowKeyboardEffect uses.
            StickerUiKt.launchPackLoad(this.$scope, this.$replyMode$delegate, this.$selectedBackground$delegate, this.$canSubmit$delegate, this.$isSubmitting$delegate, this.$repository, this.$didSubmit$delegate, false, pack);
        }

        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SubmitIfValidEffect) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
