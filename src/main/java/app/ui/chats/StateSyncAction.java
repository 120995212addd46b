/*
 * Reads a MutableState when invoked and forwards its current value to a Function1, in a form
 * chosen by kind. Nothing is cached, so each call sees the state as it is at that moment.
 */
package app.ui.chats;

import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Set;

import app.ui.chat.AttachGallerySheetKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateSyncAction implements Function0 {
    /**
     * Kind 2 reads through AttachGallerySheetKt.readFlag and passes a Boolean. Kinds 0, 1 and
     * every value above 2 cast the state's value to Set, which throws ClassCastException for a
     * non-Set.
     */
    public final int kind;
    public final Function1 action;
    public final MutableState state;

    public StateSyncAction(Function1 action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 passes the Set itself. Kinds 1 and 3 pass the result of kotlin.collections.CollectionsKt.toList on
                    // it instead.
                    Set value = (Set) state.getValue();
                    action.invoke(value);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // toList builds a new list from the set, so the callback gets a snapshot, not
                    // the state's Set object.
                    List list = kotlin.collections.CollectionsKt.toList((Iterable) (Set) state.getValue());
                    action.invoke(list);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Boolean flag = AttachGallerySheetKt.readFlag(state);
                    action.invoke(flag);
                    return Unit.INSTANCE;
                }
            default:
                {
                    List list = kotlin.collections.CollectionsKt.toList((Iterable) (Set) state.getValue());
                    action.invoke(list);
                    return Unit.INSTANCE;
                }
        }
    }
}
