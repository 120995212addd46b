/*
 * When a message is present, puts its text into the input field with the cursor at the end. It
 * then switches the composer into focus mode through ChatComposables.setComposerFocus, requests
 * focus and shows the software keyboard. With a null message nothing changes. create copies the
 * message, requester, controller and the three states into a new instance for each run.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;
import app.chat.ChatMessage;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TextFieldFocusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final SoftwareKeyboardController keyboardController;
    public final MutableState textFieldState;
    public final ChatMessage message;
    public final MutableState inputState;
    public final MutableState overlayState;

    public TextFieldFocusEffect(ChatMessage chatMessage, FocusRequester focusRequester, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.message = chatMessage;
        this.focusRequester = focusRequester;
        this.keyboardController = softwareKeyboardController;
        this.textFieldState = mutableState;
        this.inputState = mutableState2;
        this.overlayState = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TextFieldFocusEffect(this.message, this.focusRequester, this.keyboardController, this.textFieldState, this.inputState, this.overlayState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TextFieldFocusEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ChatMessage chatMessage = this.message;
        if (chatMessage != null) {
            // The message text is read and its length is taken, so a null text throws here.
            String text = chatMessage.text;
            // TextRange(length) is a collapsed selection at the end; for the text "hello" the
            // cursor lands at 5. The trailing 4 and null leave the composition parameter at its
            // default, so no composition range is set.
            this.textFieldState.setValue(new TextFieldValue(text, TextRangeKt.TextRange(text.length()), null, 4, null));
            // The field's text is filled in before focus mode starts, so the text is already
            // present when focus is requested.
            ChatComposables.setComposerFocus(this.focusRequester, this.keyboardController, this.inputState, this.overlayState, true);
            this.focusRequester.requestFocus();
            SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
            // A null keyboard controller still gets the text and focus, but no keyboard is shown.
            if (softwareKeyboardController != null) {
                softwareKeyboardController.show();
            }
        }
        return UnitValue.INSTANCE;
    }
}
