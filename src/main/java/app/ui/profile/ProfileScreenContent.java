/*
 * Restart lambda for the profile screen: it stores the name, username, photo link, status, API
 * client and callbacks from one ProfileScreen call and replays that call with the composer Compose
 * supplies on recomposition.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileScreenContent implements Function2 {
    public final String name;
    public final String username;
    public final String photoUrl;
    public final String status;
    public final ApiClient repository;
    /**
     * Three-argument selection callback, passed through without being invoked here.
     */
    public final kotlin.jvm.functions.Function3 onSelect;
    public final Function0 onClose;
    public final Function0 onSettings;
    public final Function0 onLogout;
    public final int changedFlags;
    public final int defaultFlags;

    public ProfileScreenContent(String name, String username, String photoUrl, String status, ApiClient apiClient, kotlin.jvm.functions.Function3 onSelect, Function0 onClose, Function0 onSettings, Function0 onLogout, int changedFlags, int defaultFlags) {
        this.name = name;
        this.username = username;
        this.photoUrl = photoUrl;
        this.status = status;
        this.repository = apiClient;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.onSettings = onSettings;
        this.onLogout = onLogout;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).intValue();
        // Bit 0 is set to force the replay, then updateChangedFlags adapts the word; the changed
        // value handed to invoke is ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // Argument order must match ProfileScreen's; four String parameters sit side by side, so a
        // swap would compile silently.
        ProfileScreenKt.ProfileScreen(name, username, photoUrl, status, repository, onSelect, onClose, onSettings, onLogout, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
