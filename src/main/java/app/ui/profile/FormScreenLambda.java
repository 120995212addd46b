/*
 * Wraps one call to showUserProfileWithFlags so Compose can run it again with identical arguments.
 * The constructor stores eighteen values plus three changed-flag masks. invoke passes them back in
 * the same order, with the Composer it receives placed just before the masks.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import java.util.List;

import app.api.ApiClient;
import app.api.MessengerProfile;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import app.core.UnitValue;

/**
 * Every field is final and set once, so each invoke repeats exactly the captured call. Showing
 * different values needs a new instance.
 */
public final class FormScreenLambda implements Function2 {
    public FormScreenLambda(int mode, String username, MessengerProfile profile, String heading, boolean showHeader, ApiClient api, boolean showActions, List items, Function0 onBack, Function1 onSelect, Function0 onRefresh, Function1 onTabChange, Function0 onFollow, Function0 onMessage, Function1 onReport, Function4 itemContent, Function3 header, Function1 onLink, int changedFlags, int changedFlags2, int changedFlags3) {
        this.mode = mode;
        this.username = username;
        this.profile = profile;
        this.heading = heading;
        this.showHeader = showHeader;
        this.api = api;
        this.showActions = showActions;
        this.items = items;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.onRefresh = onRefresh;
        this.onTabChange = onTabChange;
        this.onFollow = onFollow;
        this.onMessage = onMessage;
        this.onReport = onReport;
        this.itemContent = itemContent;
        this.header = header;
        this.onLink = onLink;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    /**
     * The second argument is only cast, which throws ClassCastException for a non-Integer, and its
     * value is discarded.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).getClass();
        // The masks are forwarded as stored, with no updateChangedFlags and no force bit. Several
        // neighbouring parameters share a type (kotlin.jvm.functions.Function1, kotlin.jvm.functions.Function0, boolean), so
        // swapping two of them still compiles. Keep this order equal to the constructor and to
        // showUserProfileWithFlags.
        UserProfileScreenKt.showUserProfileWithFlags(this.mode, this.username, this.profile, this.heading, this.showHeader, this.api, this.showActions, this.items, this.onBack, this.onSelect, this.onRefresh, this.onTabChange, this.onFollow, this.onMessage, this.onReport, this.itemContent, this.header, this.onLink, (Composer) composerArg, this.changedFlags, this.changedFlags2, this.changedFlags3);
        return UnitValue.INSTANCE;
    }

    public final int mode;
    public final String username;
    public final MessengerProfile profile;
    public final String heading;
    public final boolean showHeader;
    public final ApiClient api;
    public final boolean showActions;
    /**
     * items is handed on as the same List reference that was given to the constructor.
     */
    public final List items;
    public final Function0 onBack;
    public final Function1 onSelect;
    public final Function0 onRefresh;
    public final Function1 onTabChange;
    public final Function0 onFollow;
    public final Function0 onMessage;
    public final Function1 onReport;
    /**
     * itemContent is the only Function4 and header the only Function3, so these two cannot be
     * swapped without a compile error.
     */
    public final Function4 itemContent;
    public final Function3 header;
    public final Function1 onLink;
    /**
     * The three masks keep their own order after the Composer: changedFlags, then changedFlags2,
     * then changedFlags3.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;
}
