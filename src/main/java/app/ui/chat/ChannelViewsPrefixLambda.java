/*
 * Re-invokes ChatAlbum.ChannelViewsPrefix__Y3NcCM with a fixed argument set captured at
 * construction, as a callback that takes a Composer and an int. The int given to invoke is cast to
 * Integer and otherwise ignored; the stored flag values go to the callee instead.
 */
package app.ui.chat;

public final class ChannelViewsPrefixLambda implements kotlin.jvm.functions.Function2 {
    public final int viewCount;
    public final long channelId;
    public final boolean isActive;
    public final float alpha;
    public final long duration;
    public final boolean muted;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public ChannelViewsPrefixLambda(int viewCount, long channelId, boolean isActive, float alpha, long duration, boolean muted, kotlin.jvm.functions.Function0 onClick, int changedFlags, int defaultFlags) {
        this.viewCount = viewCount;
        this.channelId = channelId;
        this.isActive = isActive;
        this.alpha = alpha;
        this.duration = duration;
        this.muted = muted;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // Only this flags word gets its lowest bit ORed in before updateChangedFlags, while
        // defaultFlags is passed on exactly as stored.
        int iUpdateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChatAlbum.ChannelViewsPrefix__Y3NcCM(this.viewCount, this.channelId, this.isActive, this.alpha, this.duration, this.muted, this.onClick, composer, iUpdateChangedFlags, this.defaultFlags);
        return app.core.UnitValue.INSTANCE;
    }
}
