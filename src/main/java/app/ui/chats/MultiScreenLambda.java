/*
 * Shares one Function2 class among six composable calls; the variant field chooses which one
 * invoke runs. Four constructors fill the same five slots with different types: three fix the
 * variant to 1, 5 or 2, and the general one takes any variant. invoke casts each slot back to the
 * type its branch expects and takes the Composer from its first argument, ignoring the second.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.ApiClient;
import app.api.MessengerBotHit;
import app.ui.chat.AttachGallerySheetKt;
import app.ui.chat.ContactBannerKt;
import app.ui.profile.GroupAdminsScreenKt;
import app.ui.profile.GroupInfoScreenKt;
import app.ui.settings.AboutAppScreenKt;

public final class MultiScreenLambda implements kotlin.jvm.functions.Function2 {
    // Selects which composable invoke calls.
    public final int variant;
    public final int $number;
    /**
     * $subject, $trailing and $handler are untyped because what they hold depends on variant; for
     * example, $subject holds a MessengerBotHit for variant 0 but an ApiClient for variants 1 and
     * 3.
     */
    public final Object $subject;
    public final kotlin.jvm.functions.Function0 $onAction;
    public final Object $trailing;
    public final Object $handler;
    /**
     * Which of $number and $flags serves as the changed word differs from branch to branch; the
     * cases in invoke show each use.
     */
    public final int $flags;

    public MultiScreenLambda(int number, ApiClient apiClient, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function1 trailing, kotlin.jvm.functions.Function0 handler, int flags) {
        this.variant = 1;
        this.$number = number;
        this.$subject = apiClient;
        this.$onAction = onAction;
        this.$trailing = trailing;
        this.$handler = handler;
        this.$flags = flags;
    }

    /**
     * Sets variant 5, which has no case of its own and reaches AttachGallerySheet through the
     * default branch.
     */
    public MultiScreenLambda(kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function3 subject, kotlin.jvm.functions.Function0 handler, kotlin.jvm.functions.Function0 trailing, int number, int flags) {
        this.variant = 5;
        this.$onAction = onAction;
        this.$subject = subject;
        this.$handler = handler;
        this.$trailing = trailing;
        this.$number = number;
        this.$flags = flags;
    }

    /**
     * The Modifier goes into $trailing, the ImageVector into $subject and the text into $handler,
     * matching the casts in case 2.
     */
    public MultiScreenLambda(Modifier modifier, ImageVector vector, String text, kotlin.jvm.functions.Function0 onAction, int number, int flags) {
        this.variant = 2;
        this.$trailing = modifier;
        this.$subject = vector;
        this.$handler = text;
        this.$onAction = onAction;
        this.$number = number;
        this.$flags = flags;
    }

    /**
     * The variant must match the types passed, because a mismatch shows up only when invoke casts
     * a slot, as a ClassCastException.
     */
    public MultiScreenLambda(Object subject, kotlin.jvm.functions.Function0 onAction, kotlin.Function handler, Object trailing, int number, int flags, int variant) {
        this.variant = variant;
        this.$subject = subject;
        this.$onAction = onAction;
        this.$handler = handler;
        this.$trailing = trailing;
        this.$number = number;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0: {
                Composer $composer = (Composer) o;
                // Case 0 passes $number and $flags unchanged as the last two arguments.
                ChatsScreenKt.chatListItem((MessengerBotHit) this.$subject, this.$onAction, (kotlin.jvm.functions.Function0) this.$handler, (Modifier) this.$trailing, $composer, this.$number, this.$flags);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) o;
                // GroupAdminsScreen gets $number as an ordinary argument and $flags, with its
                // lowest bit set, as the changed word; for example, $flags = 0 goes in as
                // updateChangedFlags(1).
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
                GroupAdminsScreenKt.GroupAdminsScreen(this.$number, (ApiClient) this.$subject, this.$onAction, (kotlin.jvm.functions.Function1) this.$trailing, (kotlin.jvm.functions.Function0) this.$handler, $composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Composer $composer = (Composer) o;
                // Like case 0, $number and $flags are forwarded without setting any bit.
                GroupInfoScreenKt.infoActionRow((Modifier) this.$trailing, (ImageVector) this.$subject, (String) this.$handler, this.$onAction, $composer, this.$number, this.$flags);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Composer $composer = (Composer) o;
                // Cases 3, 4 and the default branch set the lowest bit of $number instead and pass
                // $flags unchanged after it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$number | 1);
                AboutAppScreenKt.AboutAppScreen((ApiClient) this.$subject, this.$onAction, (kotlin.jvm.functions.Function1) this.$handler, (kotlin.jvm.functions.Function1) this.$trailing, $composer, updateChangedFlags, this.$flags);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                Composer $composer = (Composer) o;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$number | 1);
                ContactBannerKt.AddContactBanner((String) this.$subject, this.$onAction, (kotlin.jvm.functions.Function0) this.$handler, (Modifier) this.$trailing, $composer, updateChangedFlags, this.$flags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) o;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$number | 1);
                AttachGallerySheetKt.AttachGallerySheet(this.$onAction, (kotlin.jvm.functions.Function3) this.$subject, (kotlin.jvm.functions.Function0) this.$handler, (kotlin.jvm.functions.Function0) this.$trailing, $composer, updateChangedFlags, this.$flags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
