/*
 * Runs only when a message is present. It then switches the composer into focus mode through
 * ChatComposables.setComposerFocus, requests focus on the FocusRequester and shows the software
 * keyboard. With a null message it does nothing. create copies the message, requester, keyboard
 * controller and both states into a new instance for each run, and invoke creates and runs that
 * instance immediately.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.chat.ChatMessage;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FocusAndShowKeyboardEffect2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final SoftwareKeyboardController keyboardController;
    public final MutableState inputState;
    public final ChatMessage message;
    public final MutableState overlayState;

    public FocusAndShowKeyboardEffect2(ChatMessage chatMessage, FocusRequester focusRequester, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.message = chatMessage;
        this.focusRequester = focusRequester;
        this.keyboardController = softwareKeyboardController;
        this.inputState = mutableState;
        this.overlayState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusAndShowKeyboardEffect2(this.message, this.focusRequester, this.keyboardController, this.inputState, this.overlayState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusAndShowKeyboardEffect2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A null message leaves every state untouched and returns the unit value straight away.
        if (this.message != null) {
            // setComposerFocus receives the same requester, controller and both states, with true
            // as its last argument. The explicit requestFocus and keyboard show follow it in that
            // order.
            ChatComposables.setComposerFocus(this.focusRequester, this.keyboardController, this.inputState, this.overlayState, true);
            this.focusRequester.requestFocus();
            SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
            // The keyboard controller may be null; focus is then still requested, but no keyboard
            // is shown.
            if (softwareKeyboardController != null) {
                softwareKeyboardController.show();
            }
        }
        return UnitValue.INSTANCE;
    }
}
