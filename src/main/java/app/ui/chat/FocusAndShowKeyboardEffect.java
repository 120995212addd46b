/*
 * Calls StickerUiKt.launchPackLoad with the given scope, the six state holders, the repository,
 * true and the current text. It then moves focus to the requester and shows the software keyboard
 * if a controller exists. The text is read once, when the body runs, so later edits are not seen
 * by this call. All steps run in one pass with no suspension.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.api.ApiClient;

public final class FocusAndShowKeyboardEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final FocusRequester $focusRequester;
   /**
    * May be null. The keyboard step is then skipped, while the load and the focus request still
    * happen.
    */
   public final SoftwareKeyboardController $keyboardController;
   public final MutableState $text$delegate;
   /**
    * Passed on to launchPackLoad. It is separate from the scope this effect runs in, which create
    * ignores.
    */
   public final kotlinx.coroutines.CoroutineScope $scope;
   public final MutableState $visible$delegate;
   public final MutableState $loading$delegate;
   public final MutableState $error$delegate;
   public final MutableState $initials$delegate;
   public final ApiClient $repository;
   public final MutableState $didLoad$delegate;

   public FocusAndShowKeyboardEffect(FocusRequester focusRequester, SoftwareKeyboardController keyboardController, MutableState $text$delegate, kotlinx.coroutines.CoroutineScope $scope, MutableState $visible$delegate, MutableState $loading$delegate, MutableState $error$delegate, MutableState $initials$delegate, ApiClient $repository, MutableState $didLoad$delegate, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.$focusRequester = focusRequester;
      this.$keyboardController = keyboardController;
      this.$text$delegate = $text$delegate;
      this.$scope = $scope;
      this.$visible$delegate = $visible$delegate;
      this.$loading$delegate = $loading$delegate;
      this.$error$delegate = $error$delegate;
      this.$initials$delegate = $initials$delegate;
      this.$repository = $repository;
      this.$didLoad$delegate = $didLoad$delegate;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
       kotlin.ResultKt.throwOnFailure(result);
       // The state holders go in the order visible, loading, error, initials, then the repository
       // and didLoad. Passing true here differs from the false passed by SubmitIfValidEffect.
       // Because this call comes first, a throw from it leaves focus and keyboard untouched.
       StickerUiKt.launchPackLoad(this.$scope, this.$visible$delegate, this.$loading$delegate, this.$error$delegate, this.$initials$delegate, this.$repository, this.$didLoad$delegate, true, (String) this.$text$delegate.getValue());
       this.$focusRequester.requestFocus();
       SoftwareKeyboardController keyboardController = this.$keyboardController;
       if (keyboardController != null) {
           // Called only after requestFocus has returned.
           keyboardController.show();
       }

       return kotlin.Unit.INSTANCE;
   }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation continuation) {
        // Copies all ten captured values into a fresh instance for each launch.
        return new FocusAndShowKeyboardEffect($focusRequester, $keyboardController, $text$delegate, $scope, $visible$delegate, $loading$delegate, $error$delegate, $initials$delegate, $repository, $didLoad$delegate, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FocusAndShowKeyboardEffect) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
