/*
 * Replays a call to GroupInviteLinkScreen so Compose can run it again with the same arguments. It
 * stores a mode, an ApiClient, a list of links, three strings, an admin flag, a back callback, a
 * copy callback and two changed-flag ints, and invoke supplies the Composer.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class GroupInviteLinkScreenLambda implements Function2 {
    /**
     * Parameters map by position: width fills links, height, padding and label fill groupTitle,
     * inviteLink and inviteCode, anchor fills isAdmin, incomingCallCallback fills onCopy, and
     * callbackCounter fills changedFlags2.
     */
    public GroupInviteLinkScreenLambda(int mode, ApiClient api, List width, String height, String padding, String label, boolean anchor, Function0 onBack, Function1 incomingCallCallback, int changedFlags, int callbackCounter) {
        this.mode = mode;
        this.api = api;
        this.links = width;
        this.groupTitle = height;
        this.inviteLink = padding;
        this.inviteCode = label;
        this.isAdmin = anchor;
        this.onBack = onBack;
        this.onCopy = incomingCallCallback;
        this.changedFlags = changedFlags;
        this.changedFlags2 = callbackCounter;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // Only the first mask gets bit 0 and updateChangedFlags; a stored 2 goes in as 3. The
        // three adjacent String fields are positional, so swapping two would still compile.
        GroupInviteLinkScreenKt.GroupInviteLinkScreen(this.mode, this.api, this.links, this.groupTitle, this.inviteLink, this.inviteCode, this.isAdmin, this.onBack, this.onCopy, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
        return UnitValue.INSTANCE;
    }

    public final int mode;
    public final ApiClient api;
    public final List links;
    public final String groupTitle;
    public final String inviteLink;
    public final String inviteCode;
    public final boolean isAdmin;
    public final Function0 onBack;
    public final Function1 onCopy;
    public final int changedFlags;
    public final int changedFlags2;
}
