/*
 * Holds the paused state of AvatarFrameCache.prefetchFrames, including an iterator with index and
 * count, an image loader and a context, and feeds itself back into that method when resumed.
 */
package app.chat;

import android.content.Context;

import coil.ImageLoader;

import java.util.Iterator;

public final class ImageLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public int count;
    public Iterator frameIterator;
    public ImageLoader imageLoader;
    public int index;
    public final AvatarFrameCache owner;
    public AvatarFrameCache sourceLoader;
    public AvatarFrameCache currentCache;
    public boolean savedFlag;
    public Object result;
    public int label;

    public ImageLoadContinuation(AvatarFrameCache avatarFrameCache, kotlin.coroutines.jvm.internal.ContinuationImpl interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = avatarFrameCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering prefetchFrames with null and false
        // arguments, leaving the fields as the only state passed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.prefetchFrames(null, null, false, this);
    }
}
