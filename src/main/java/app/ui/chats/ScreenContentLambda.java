/*
 * Captures the arguments of one composable call so that it can be replayed later as a (Composer,
 * Int) function. Kind 0 replays ChatsScreenKt.chatRow and kind 1 replays
 * GroupExtraScreensKt.GroupPickMembersScreen. On each replay the Int argument is ignored,
 * forceFlags is passed through unchanged, and the stored arguments go back in their original
 * order.
 */
package app.ui.chats;

import app.chat.ChatPreview;
import app.ui.profile.GroupExtraScreensKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Set;

public final class ScreenContentLambda implements Function2 {
    /**
     * content, second, third and last are Object because their type depends on kind. Kind 0 stores
     * the ChatPreview, two Function0 callbacks and a Modifier. Kind 1 stores a String, a Set, a
     * String and a Function1.
     */
    public final Object content;
    public final String title;
    public final List members;
    public final Object second;
    public final Object third;
    public final Function0 onClick;
    public final Object last;
    public final int changedFlags;
    public final int forceFlags;
    // 0 renders a chat row, 1 renders the group member picker.
    public final int kind;

    /**
     * Kind 1 maps its first parameter to title and str to content, the reverse of the order kind 0
     * uses for its String.
     */
    public ScreenContentLambda(String title, String str, List list, Set set, String str2, Function0 actionCallback, Function1 valueCallback, int i, int i2) {
        this.kind = 1;
        this.title = title;
        this.content = str;
        this.members = list;
        this.second = set;
        this.third = str2;
        this.onClick = actionCallback;
        this.last = valueCallback;
        this.changedFlags = i;
        this.forceFlags = i2;
    }

    public ScreenContentLambda(ChatPreview chatPreview, String str, List list, Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, Modifier modifier, int i, int i2) {
        this.kind = 0;
        this.content = chatPreview;
        this.title = str;
        this.members = list;
        this.onClick = actionCallback;
        this.second = actionCallback2;
        this.third = actionCallback3;
        this.last = modifier;
        this.changedFlags = i;
        this.forceFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int i2 = this.forceFlags;
                // The captured values are passed back to chatRow in the order the kind-0
                // constructor took them.
                ChatsScreenKt.chatRow((ChatPreview) this.content, this.title, this.members, this.onClick, (Function0) this.second, (Function0) this.third, (Modifier) this.last, composer, i, i2);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Kind 1 sets bit 0 of the changed flags before passing them through
                // updateChangedFlags. Kind 0 does the same.
                int original = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                GroupExtraScreensKt.GroupPickMembersScreen(this.title, (String) this.content, this.members, (Set) this.second, (String) this.third, this.onClick, (Function1) this.last, composer2, original, this.forceFlags);
                return Unit.INSTANCE;
        }
    }
}
