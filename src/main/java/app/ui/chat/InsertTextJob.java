package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

/**
 * Appends an insertion to a text field's state and then notifies onInserted; the body never
 * suspends.
 */
public final class InsertTextJob extends I2.j implements P2.e_2 {

    public final String insertion;

    public final P2.a_2 onInserted;

    public final MutableState textState;

    public InsertTextJob(String insertion, P2.a_2 onInserted, MutableState textState, G2.d_2 completion) {
        super(2, completion);
        this.insertion = insertion;
        this.onInserted = onInserted;
        this.textState = textState;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new InsertTextJob(this.insertion, this.onInserted, this.textState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        InsertTextJob job = (InsertTextJob) create((a3.C_2) scope, (G2.d_2) completion);
        C2.B_2 unit = C2.B_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        String string = this.insertion;
        String clean = string != null ? Y2.k_2.F0(string).toString() : null;
        // A null insertion counts as empty; empty text leaves the field untouched and onInserted
        // is not called.
        if (clean == null) {
            clean = "";
        }
        if (clean.length() != 0) {
            MutableState mutableState = this.textState;
            String text = ((TextFieldValue) mutableState.getValue()).getText();
            // Separate the inserted text with a space unless the field is blank or already ends with one
            String newText = A.o_2.i(text, !Y2.k_2.h0(text) && !Y2.r_2.K(text, " ", false) ? " " : "", clean);
            // The caret collapses at the end of the new text, e.g. at 7 for a 7-character result,
            // so typing continues after the insertion.
            mutableState.setValue(new TextFieldValue(newText, TextRangeKt.TextRange(newText.length()), null, 4, null));
            // Called after the state update, so the callback sees the new text.
            this.onInserted.invoke();
        }
        return C2.B_2.a;
    }
}
