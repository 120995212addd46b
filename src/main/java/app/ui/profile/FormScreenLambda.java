package app.ui.profile;

import androidx.compose.runtime.Composer;

import java.util.List;

import app.api.ApiClient;
import app.api.MessengerProfile;
import app.callbacks.ActionCallback;
import app.callbacks.ComposableFunction3;
import app.callbacks.Function2;
import app.callbacks.LazyItemContent;
import app.callbacks.ValueCallback;
import app.core.UnitValue;

/**
 * Composable body that replays showUserProfileWithFlags with eighteen captured arguments and three
 * flag masks.
 */
public final class FormScreenLambda implements Function2 {
    public FormScreenLambda(int mode, String username, MessengerProfile profile, String heading, boolean showHeader, ApiClient api, boolean showActions, List items, ActionCallback onBack, ValueCallback onSelect, ActionCallback onRefresh, ValueCallback onTabChange, ActionCallback onFollow, ActionCallback onMessage, ValueCallback onReport, LazyItemContent itemContent, ComposableFunction3 header, ValueCallback onLink, int changedFlags, int changedFlags2, int changedFlags3) {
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

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).getClass();
        // The masks are forwarded as stored, with no updateChangedFlags and no force bit. Several
        // neighbouring parameters share a type (ValueCallback, ActionCallback, boolean), so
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
    public final List items;
    public final ActionCallback onBack;
    public final ValueCallback onSelect;
    public final ActionCallback onRefresh;
    public final ValueCallback onTabChange;
    public final ActionCallback onFollow;
    public final ActionCallback onMessage;
    public final ValueCallback onReport;
    public final LazyItemContent itemContent;
    public final ComposableFunction3 header;
    public final ValueCallback onLink;
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;
}
