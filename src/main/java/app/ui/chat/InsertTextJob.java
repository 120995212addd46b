/*
 * Appends a piece of text to a text field's state and then notifies a callback, as a coroutine
 * body that never suspends. create copies the insertion, callback and state into a fresh job and
 * ignores its value argument. invoke runs that copy and always returns Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

public final class InsertTextJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final String insertion;

    public final kotlin.jvm.functions.Function0 onInserted;

    public final MutableState textState;

    public InsertTextJob(String insertion, kotlin.jvm.functions.Function0 onInserted, MutableState textState, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.insertion = insertion;
        this.onInserted = onInserted;
        this.textState = textState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new InsertTextJob(this.insertion, this.onInserted, this.textState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        InsertTextJob job = (InsertTextJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        String string = this.insertion;
        // The insertion is trimmed, and null becomes empty. An empty or all-whitespace insertion
        // leaves both the field and the callback untouched.
        String clean = string != null ? kotlin.text.StringsKt.trim(string).toString() : null;
        if (clean == null) {
            clean = "";
        }
        if (clean.length() != 0) {
            MutableState mutableState = this.textState;
            // Example: for a field holding "hi" and an insertion of " yes ", clean is "yes" and
            // the separator is " ". For "hi " or a blank field, the separator is empty.
            String text = ((TextFieldValue) mutableState.getValue()).getText();
            // Separate the inserted text with a space unless the field is blank or already ends with one
            String newText = A.o_2.i(text, !kotlin.text.StringsKt.isBlank(text) && !kotlin.text.StringsKt.endsWith(text, " ", false) ? " " : "", clean);
            // The selection is collapsed at newText.length(), so the cursor sits at the end of the
            // new text.
            mutableState.setValue(new TextFieldValue(newText, TextRangeKt.TextRange(newText.length()), null, 4, null));
            // The callback runs only after the state already holds the new text.
            this.onInserted.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
