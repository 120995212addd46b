/*
 * Replays a call to UserProfileScreen so Compose can run it again with the same arguments. It
 * holds twenty-four content arguments and four int masks, and invoke supplies the Composer it
 * receives just after items. The first three masks each go through updateChangedFlags, with bit 0
 * set only on the first, while flags is passed as stored.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import app.chat.ContactAlias;
import app.core.UnitValue;

public final class UserProfileScreenLambda implements Function2 {
    /**
     * Parameter order equals field order and the order used in the call below. Many neighbours
     * share a type (String, boolean, kotlin.jvm.functions.Function1), so a swap would still compile.
     */
    public UserProfileScreenLambda(int mode, ApiClient api, String username, String displayName, String bio, String location, int avatarFrameId, String presenceText, boolean isPremium, boolean isBot, ContactAlias contactAlias, boolean hideGifts, boolean isBusiness, Function0 onMessage, Function1 onCall, Function0 onBlock, Function1 onSearch, Function1 onGift, Function1 onLink, Function0 onBack, Function4 itemContent, Function3 header, Function1 onItemSelect, List items, int changedFlags, int changedFlags1, int changedFlags2, int flags) {
        // Every field is final and set once here, so each invoke repeats the same call. Showing
        // new values needs a new instance.
        this.mode = mode;
        this.api = api;
        this.username = username;
        this.displayName = displayName;
        this.bio = bio;
        this.location = location;
        this.avatarFrameId = avatarFrameId;
        this.presenceText = presenceText;
        this.isPremium = isPremium;
        this.isBot = isBot;
        this.contactAlias = contactAlias;
        this.hideGifts = hideGifts;
        this.isBusiness = isBusiness;
        this.onMessage = onMessage;
        this.onCall = onCall;
        this.onBlock = onBlock;
        this.onSearch = onSearch;
        this.onGift = onGift;
        this.onLink = onLink;
        this.onBack = onBack;
        this.itemContent = itemContent;
        this.header = header;
        this.onItemSelect = onItemSelect;
        this.items = items;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.flags = flags;
    }

    /**
     * The second argument is unboxed only to check its type. Its value is discarded, so only the
     * stored masks reach UserProfileScreen.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // changedFlags | 1 sets bit 0 before updateChangedFlags, so a stored 0 goes in as 1.
        // changedFlags1 and changedFlags2 go through updateChangedFlags without that bit, and
        // flags is forwarded unchanged.
        UserProfileScreenKt.UserProfileScreen(this.mode, this.api, this.username, this.displayName, this.bio, this.location, this.avatarFrameId, this.presenceText, this.isPremium, this.isBot, this.contactAlias, this.hideGifts, this.isBusiness, this.onMessage, this.onCall, this.onBlock, this.onSearch, this.onGift, this.onLink, this.onBack, this.itemContent, this.header, this.onItemSelect, this.items, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.flags);
        return UnitValue.INSTANCE;
    }

    public final int mode;
    public final ApiClient api;
    public final String username;
    public final String displayName;
    public final String bio;
    public final String location;
    /**
     * avatarFrameId is the only int among the content arguments and sits between two Strings.
     */
    public final int avatarFrameId;

    public final String presenceText;
    public final boolean isPremium;
    public final boolean isBot;
    /**
     * contactAlias is the only ContactAlias argument. It splits the four booleans into two runs:
     * isPremium and isBot before it, hideGifts and isBusiness after it.
     */
    public final ContactAlias contactAlias;
    public final boolean hideGifts;
    public final boolean isBusiness;

    public final Function0 onMessage;
    public final Function1 onCall;
    public final Function0 onBlock;
    public final Function1 onSearch;
    public final Function1 onGift;
    public final Function1 onLink;

    public final Function0 onBack;
    /**
     * itemContent and header are the only Function4 and Function3, so they are the one pair of
     * callbacks whose order the compiler checks.
     */
    public final Function4 itemContent;
    public final Function3 header;
    public final Function1 onItemSelect;
    /**
     * items is the last content argument and is passed just before the Composer.
     */
    public final List items;
    public final int changedFlags;

    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * flags is the only mask that bypasses updateChangedFlags.
     */
    public final int flags;
}
