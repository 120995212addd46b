/*
 * Holds one complete argument list for ChatAlbum.PhotoAlbumBubble_FY5ag_4 and replays it when
 * invoked with a Composer. All fields are final and set once in the constructor, so every call
 * draws the bubble with the same photos, flags, callbacks and slot content, while the Composer
 * comes from the caller. The three changed-flag words and the default mask travel along with the
 * arguments.
 */
package app.ui.chat;

public final class PhotoAlbumBubbleLambda implements kotlin.jvm.functions.Function2 {
    /**
     * The list reference is stored as given, so later changes made to that same list object show
     * up on the next invoke.
     */
    public final java.util.List photos;
    public final float width;
    public final boolean outgoing;
    public final String senderName;
    public final String caption;
    public final boolean selected;
    public final boolean pinned;
    public final int photoCount;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean showTime;
    public final long timestamp;
    public final kotlin.jvm.functions.Function1 onLongClick;
    public final kotlin.jvm.functions.Function0 onRetry;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onPhotoClick;
    public final kotlin.jvm.functions.Function1 onReply;
    public final kotlin.jvm.functions.Function1 onReact;
    public final java.util.Set reactions;
    public final kotlin.jvm.functions.Function1 onMenu;
    /**
     * The three slot lambdas are passed through untouched; this class never calls them itself.
     */
    public final kotlin.jvm.functions.Function2 itemContent;
    public final kotlin.jvm.functions.Function2 headerContent;
    public final kotlin.jvm.functions.Function2 footerContent;
    /**
     * The callee takes three changed-flag words after the Composer; all three are kept as supplied
     * and adjusted only inside invoke.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;
    /**
     * Forwarded unchanged, without updateChangedFlags, unlike the three changed-flag words.
     */
    public final int defaultFlags;

    public PhotoAlbumBubbleLambda(java.util.List photos, float width, boolean outgoing, String senderName, String caption, boolean selected, boolean pinned, int photoCount, kotlin.jvm.functions.Function0 onClick, boolean showTime, long timestamp, kotlin.jvm.functions.Function1 onLongClick, kotlin.jvm.functions.Function0 onRetry, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onPhotoClick, kotlin.jvm.functions.Function1 onReply, kotlin.jvm.functions.Function1 onReact, java.util.Set reactions, kotlin.jvm.functions.Function1 onMenu, kotlin.jvm.functions.Function2 itemContent, kotlin.jvm.functions.Function2 headerContent, kotlin.jvm.functions.Function2 footerContent, int changedFlags, int changedFlags2, int changedFlags3, int defaultFlags) {
        this.photos = photos;
        this.width = width;
        this.outgoing = outgoing;
        this.senderName = senderName;
        this.caption = caption;
        this.selected = selected;
        this.pinned = pinned;
        this.photoCount = photoCount;
        this.onClick = onClick;
        this.showTime = showTime;
        this.timestamp = timestamp;
        this.onLongClick = onLongClick;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.onPhotoClick = onPhotoClick;
        this.onReply = onReply;
        this.onReact = onReact;
        this.reactions = reactions;
        this.onMenu = onMenu;
        this.itemContent = itemContent;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // Only the first word gets its lowest bit ORed in before updateChangedFlags; the second
        // and third go through updateChangedFlags as stored.
        int iUpdateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int iUpdateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int iUpdateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        ChatAlbum.PhotoAlbumBubble_FY5ag_4(this.photos, this.width, this.outgoing, this.senderName, this.caption, this.selected, this.pinned, this.photoCount, this.onClick, this.showTime, this.timestamp, this.onLongClick, this.onRetry, this.onDismiss, this.onPhotoClick, this.onReply, this.onReact, this.reactions, this.onMenu, this.itemContent, this.headerContent, this.footerContent, composer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3, this.defaultFlags);
        return app.core.UnitValue.INSTANCE;
    }
}
