/*
 * Composable text for a removal prompt that names a member by username. The wording depends on the
 * group details held in subscriberState, which is read during composition, so a change to that
 * state makes this text recompose.
 */
package app.ui.profile;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import A.o_2;
import app.api.GroupDetails;
import app.api.GroupMember;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RemoveUserTextLambda implements Function2 {
    public final GroupMember user;
    public final MutableState subscriberState;

    public RemoveUserTextLambda(GroupMember user, MutableState subscriberState) {
        this.user = user;
        this.subscriberState = subscriberState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Skips drawing when the low two bits of the changed value are 2 and the Composer allows
        // skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1980812816, i, -1, "com.example.app.ui.profile.GroupInfoScreen.<anonymous>.<anonymous>.<anonymous> (GroupInfoScreen.kt:1367)");
        }
        // The details may be null, and both null and non-channel details lead to the group
        // wording.
        GroupDetails groupDetails = (GroupDetails) this.subscriberState.getValue();
        final GroupMember groupMember = this.user;
        // The Russian parts passed to o_2.u around the username ask to remove @username from the
        // subscribers when the group is a channel, and from the group otherwise.
        String concat = groupDetails != null && groupDetails.isChannel ? o_2.u("Убрать @", groupMember.username, " из подписчиков?") : o_2.u("Убрать @", groupMember.username, " из группы?");
        TextKt.Text__4IGK_g(concat, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
