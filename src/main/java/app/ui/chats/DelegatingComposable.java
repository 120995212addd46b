/*
 * Packs the arguments of five different composables into one Compose content lambda, and kind,
 * fixed by the constructor chosen, picks which one invoke calls. The generic fields content,
 * onClick, onDismiss and modifier hold a different type in each kind, so invoke casts each back to
 * the type its constructor stored. enabled, visible, changed and changedExtra mean the same in
 * every kind; the last two are forwarded as the two masks at the end of each call.
 */
package app.ui.chats;

import app.api.TwintyChannelHit;
import app.ui.chat.IconButtonComposable;
import app.ui.chat.StickerUiKt;
import app.ui.components.ObserverSource;
import app.ui.components.SwipeBackKt;
import app.ui.profile.GroupEditScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.ContentScale;

public final class DelegatingComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Set by the constructor: 0 channel discover row, 1 swipe-back container, 2 channel type
     * option row, 3 remote image, 4 sticker pack toolbar. invoke sends any value outside 0 to 3 to
     * the sticker toolbar.
     */
    public final int kind;
    public final Object content;
    public final boolean enabled;
    public final boolean visible;
    /**
     * Holds the title String in kind 2 and the subtitle String in kind 4; a function in kinds 0, 1
     * and 3.
     */
    public final Object onClick;
    /**
     * Holds the ContentScale in kind 3 and a Function0 in the other kinds.
     */
    public final Object onDismiss;
    /**
     * Holds a Modifier in kinds 0, 3 and 4, a Function2 content lambda in kind 1 and the subtitle
     * String in kind 2.
     */
    public final Object modifier;
    public final int changed;
    public final int changedExtra;

    // kind #0
    public DelegatingComposable(TwintyChannelHit channel, boolean enabled, boolean visible,
            kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onClick,
            Modifier modifier, int changed, int changedExtra) {
        kind = 0;
        content = channel;
        this.enabled = enabled;
        this.visible = visible;
        // The constructor takes onDismiss before onClick, and invoke passes them to
        // publicChannelDiscoverRow in that same order.
        this.onDismiss = onDismiss;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #1
    public DelegatingComposable(ObserverSource source, boolean enabled, boolean visible,
            kotlin.jvm.functions.Function1 onClick, kotlin.jvm.functions.Function0 onDismiss,
            kotlin.jvm.functions.Function2 modifier, int changed, int changedExtra) {
        kind = 1;
        content = source;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #2
    public DelegatingComposable(ImageVector imageVector, String title, String subtitle,
            boolean enabled, boolean visible, kotlin.jvm.functions.Function0 onDismiss,
            int changed, int changedExtra) {
        kind = 2;
        content = imageVector;
        onClick = title;
        modifier = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #3
    public DelegatingComposable(String label, Modifier modifier, ContentScale scale,
            boolean enabled, boolean visible, kotlin.jvm.functions.Function1 onClick,
            int changed, int changedExtra) {
        kind = 3;
        content = label;
        this.modifier = modifier;
        onDismiss = scale;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #4
    public DelegatingComposable(String title, String subtitle, kotlin.jvm.functions.Function0 onDismiss,
            boolean enabled, boolean visible, Modifier modifier, int changed, int changedExtra) {
        kind = 4;
        content = title;
        onClick = subtitle;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.visible = visible;
        this.modifier = modifier;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // getClass only null-checks the mask argument, throwing NullPointerException on null; the
        // stored masks are what get forwarded.
        changed.getClass();

        switch (kind) {
            case 0:
                ChatsScreenKt.publicChannelDiscoverRow((TwintyChannelHit) content,
                        enabled, visible,
                        (kotlin.jvm.functions.Function0) onDismiss,
                        (kotlin.jvm.functions.Function0) onClick,
                        (Modifier) modifier, composer2, this.changed, changedExtra);
                break;
            case 1:
                // Only this kind rewrites the mask: bit 0 is ORed into changed and the result goes
                // through updateChangedFlags. The other kinds forward this.changed as stored.
                SwipeBackKt.SwipeBackContainer((ObserverSource) content,
                        enabled, visible,
                        (kotlin.jvm.functions.Function1) onClick,
                        (kotlin.jvm.functions.Function0) onDismiss,
                        (kotlin.jvm.functions.Function2) modifier,
                        composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), changedExtra);
                break;
            case 2:
                // Title and subtitle come back out of onClick and modifier, in that order.
                GroupEditScreenKt.channelTypeOptionRow((ImageVector) content,
                        (String) onClick, (String) modifier,
                        enabled, visible,
                        (kotlin.jvm.functions.Function0) onDismiss,
                        composer2, this.changed, changedExtra);
                break;
            case 3:
                // onDismiss is read back as the ContentScale, the third argument of remoteImage.
                IconButtonComposable.remoteImage((String) content,
                        (Modifier) modifier, (ContentScale) onDismiss,
                        enabled, visible, (kotlin.jvm.functions.Function1) onClick,
                        composer2, this.changed, changedExtra);
                break;
            default:
                // Reached for kind 4, where onClick carries the subtitle String.
                StickerUiKt.showStickerPackToolbar((String) content,
                        (String) onClick, (kotlin.jvm.functions.Function0) onDismiss,
                        enabled, visible, (Modifier) modifier,
                        composer2, this.changed, changedExtra);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
