/*
 * Compose content lambda that stores the arguments of one of four composables and, when invoked,
 * casts the generic fields back and calls that composable; kind selects which. The meaning of
 * first, second, third and callback depends on kind, so each field must be read together with the
 * constructor that set kind.
 */
package app.ui.chats;

import app.api.ApiClient;
import app.compose.AppearanceScreenKt;
import app.chat.AppearancePrefs;
import app.ui.profile.GroupInfoScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class ScreenLambda2 implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final kotlin.jvm.functions.Function0 onBack;
    /**
     * Holds a List in kinds 0 and 1, a Function0 in kind 2 and the AppearancePrefs in kind 3.
     */
    public final Object third;
    /**
     * Holds a Function1 in kinds 0, 1 and 3, and the Function0 passed as onOpenChor in kind 2.
     */
    public final kotlin.Function callback;
    public final int changed;

    // kind #2
    public ScreenLambda2(String title, String subtitle, kotlin.jvm.functions.Function0 onBack,
            kotlin.jvm.functions.Function0 onOpenStories, kotlin.jvm.functions.Function0 onOpenChor,
            int changed) {
        kind = 2;
        first = title;
        second = subtitle;
        this.onBack = onBack;
        this.third = onOpenStories;
        callback = onOpenChor;
        this.changed = changed;
    }

    // kind #3
    public ScreenLambda2(AppearancePrefs third, kotlin.jvm.functions.Function0 onBack,
            kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function1 first,
            kotlin.jvm.functions.Function1 second, int changed) {
        kind = 3;
        this.third = third;
        this.onBack = onBack;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    // kinds #0 and #1
    public ScreenLambda2(List third, Object first, Object second,
            kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function1 callback, int changed, int kind) {
        // Callers must pass 0 or 1 here. The other branches of invoke cast these fields to types
        // this constructor does not store and would throw ClassCastException.
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
        this.onBack = onBack;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;

        switch (kind) {
            case 0:
                // getClass only null-checks the mask argument; this.changed is what gets
                // forwarded.
                changed.getClass();
                ChatsScreenKt.messengerStoriesRow((List) third, (String) first, (String) second, onBack,
                        (kotlin.jvm.functions.Function1) callback, composer2, this.changed);
                break;
            case 1:
                changed.getClass();
                // first is read as a second List, and second as the ApiClient.
                StartCommunicationScreenKt.createGroupDetailsPane((List) third, (List) first,
                        (ApiClient) second, onBack, (kotlin.jvm.functions.Function1) callback, composer2, this.changed);
                break;
            case 2:
                changed.getClass();
                GroupInfoScreenKt.channelAboutCardScoped((String) first, (String) second, onBack,
                        (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) callback, composer2, this.changed);
                break;
            default:
                ((Integer) changed).intValue();
                // This branch requires the mask argument to be an Integer. It sets bit 0 of the
                // stored mask and passes it through updateChangedFlags before forwarding.
                AppearanceScreenKt.AppearanceScreen((AppearancePrefs) third, onBack,
                        (kotlin.jvm.functions.Function1) callback, (kotlin.jvm.functions.Function1) first,
                        (kotlin.jvm.functions.Function1) second, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
