/*
 * Clears two boolean states and then reports the user's id to onUserSelected. Both kind branches
 * run the same steps in the same order: set firstState and secondState to false, then invoke the
 * callback only when getUserId is positive.
 */
package app.ui.stories;

import androidx.compose.runtime.MutableState;

import app.api.TwintyStoryViewUser;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final TwintyStoryViewUser user;
    public final Function1 onUserSelected;
    public final MutableState firstState;
    public final MutableState secondState;

    public ResetStateAction(TwintyStoryViewUser user, Function1 onUserSelected, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.user = user;
        this.onUserSelected = onUserSelected;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // The unit value that both branches return.
        Object result = UnitValue.INSTANCE;

        MutableState first;
        MutableState second;
        Boolean hidden;
        TwintyStoryViewUser viewUser;
        Function1 callback;
        int userId;
        switch (this.kind) {
            case 0:
                callback = this.onUserSelected;
                viewUser = this.user;
                hidden = Boolean.FALSE;
                second = this.secondState;
                first = this.firstState;
                int initialPage = HighlightScreen.initialPage;
                // The states are reset before the callback runs, so the callback already sees both
                // of them as false.
                first.setValue(hidden);
                second.setValue(hidden);
                userId = viewUser.getUserId();
                // Example: an id of 0 or -1 only resets the states, while 42 also calls
                // onUserSelected with the boxed value 42.
                if (userId > 0) {
                    callback.invoke(userId);
                }
                return result;
            // Any kind other than 0 lands here, and the steps are the same as in case 0.
            default:
                callback = this.onUserSelected;
                viewUser = this.user;
                hidden = Boolean.FALSE;
                second = this.secondState;
                first = this.firstState;
                int defaultIndex = StoryViewerScreenKt.defaultIndex;
                first.setValue(hidden);
                second.setValue(hidden);
                userId = viewUser.getUserId();
                if (userId > 0) {
                    callback.invoke(userId);
                }
                return result;
        }
    }
}
