/*
 * A no-argument action that reads the current string from textState, passes it to onValue and then
 * calls onDone. Every value of kind, 0, 1 or any other, runs that same sequence; only the local
 * variable names differ between branches.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Передаёт текущий текст в обработчик и затем вызывает onDone.
 */
public final class SubmitTextAction implements Function0 {

    public final int kind;
    public final Function0 onDone;
    public final Function1 onValue;
    /**
     * Its value is cast to String, so it must hold a String or null; any other type throws
     * ClassCastException.
     */
    public final MutableState textState;

    public SubmitTextAction(Function1 onValue, Function0 onDone,
                           MutableState textState, int kind) {
        this.kind = kind;
        this.onValue = onValue;
        this.onDone = onDone;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // A null value is passed to onValue as it is.
                String title = (String) this.textState.getValue();
                this.onValue.invoke(title);
                // onDone runs after onValue, so the handler gets the text before the finishing
                // step. If onValue throws, onDone is not called.
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                String warning = (String) this.textState.getValue();
                this.onValue.invoke(warning);
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
            default: {
                String logMessage = (String) this.textState.getValue();
                this.onValue.invoke(logMessage);
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
