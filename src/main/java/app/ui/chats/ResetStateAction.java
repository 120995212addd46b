package app.ui.chats;

import androidx.compose.runtime.MutableState;

import app.core.UnitValue;
import app.ui.stories.StoryStateHolder;

/** ActionCallback variants closing over two MutableState cells + caller action.
 *  kind=0 clears the first cell, refreshes the second from StoryStateHolder and
 *  runs the action; other kinds reset both flags when the first is set, else run
 *  the action. */
public final class ResetStateAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final kotlin.jvm.functions.Function0 action;

    public ResetStateAction(kotlin.jvm.functions.Function0 action, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.action = action;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: {
                // The first cell is cleared before the second is refreshed and before the action
                // runs.
                firstState.setValue(null);
                int count = StoryStateHolder.count;
                secondState.setValue(StoryStateHolder.entries);
                action.invoke();
                return UnitValue.INSTANCE;
            }
            default: {
                MutableState has = this.firstState;
                // The first cell must hold a non-null Boolean, or unboxing throws. The action runs
                // only when it was false. When it was true, both flags are reset and the action is
                // skipped.
                if ((Boolean) has.getValue()) {
                    has.setValue(false);
                    secondState.setValue(false);
                } else {
                    action.invoke();
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
