/*
 * Composable content with two forms that, when Compose calls it with a Composer, forward a stored
 * set of arguments to one of two composables. The GroupDetails constructor sets kind 0, and invoke
 * renders MyProfileTabScreenKt.showLinkedChannelCard. The Modifier constructor sets kind 1, and
 * any non-zero kind renders IconButtonComposable.Content.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.api.GroupDetails;
import app.chat.ChatPreview;
import app.ui.chat.IconButtonComposable;

public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int index;
    public final boolean firstFlag;
    public final kotlin.jvm.functions.Function0 action;
    /**
     * primary and secondary are typed Object because their types depend on kind: GroupDetails and
     * ChatPreview for kind 0, Modifier and List for kind 1.
     */
    public final Object primary;
    public final boolean secondFlag;
    public final Object secondary;
    /**
     * changed and defaults are stored bit masks passed to the target composable exactly as given,
     * with no adjustment before the call.
     */
    public final int changed;
    public final int defaults;

    public ScreenContentLambda(int i, boolean z, kotlin.jvm.functions.Function0 actionCallback, Modifier modifier, boolean z2, List list, int i2, int i3) {
        this.kind = 1;
        this.index = i;
        this.firstFlag = z;
        this.action = actionCallback;
        this.primary = modifier;
        this.secondFlag = z2;
        this.secondary = list;
        this.changed = i2;
        this.defaults = i3;
    }

    public ScreenContentLambda(GroupDetails groupDetails, ChatPreview chatPreview, int i, boolean z, boolean z2, kotlin.jvm.functions.Function0 actionCallback, int i2, int i3) {
        this.kind = 0;
        this.primary = groupDetails;
        this.secondary = chatPreview;
        this.index = i;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.action = actionCallback;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.kind) {
            case 0:
                MyProfileTabScreenKt.showLinkedChannelCard((GroupDetails) this.primary, (ChatPreview) this.secondary, this.index, this.firstFlag, this.secondFlag, this.action, composer, this.changed, this.defaults);
                return kotlin.Unit.INSTANCE;
            default:
                IconButtonComposable.Content(this.index, this.firstFlag, this.action, (Modifier) this.primary, this.secondFlag, (List) this.secondary, composer, this.changed, this.defaults);
                return kotlin.Unit.INSTANCE;
        }
    }
}
