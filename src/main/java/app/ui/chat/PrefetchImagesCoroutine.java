/*
 * Queues a GIF image request on a Coil ImageLoader for each URL in a stored list, as a coroutine
 * body that ends on its first step. Requests come from EmojiImageLoader.INSTANCE.createGifRequest
 * with the stored context. enqueue only schedules each load, so the loop returns without waiting
 * for any image.
 */
package app.ui.chat;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import coil.ImageLoader;

import java.util.List;

public final class PrefetchImagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the receiver value and cast to CoroutineScope when the body runs.
     */
    public Object scope;
    public final List urls;
    public final ImageLoader imageLoader;
    public final Context context;

    public PrefetchImagesCoroutine(List urls, ImageLoader imageLoader, Context context, Continuation completion) {
        super(2, completion);
        this.urls = urls;
        this.imageLoader = imageLoader;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ImageLoader imageLoader = this.imageLoader;
        Context context = this.context;
        PrefetchImagesCoroutine p = new PrefetchImagesCoroutine(urls, imageLoader, context, completion);
        p.scope = value;
        return p;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        PrefetchImagesCoroutine p = (PrefetchImagesCoroutine) create((CoroutineScope) o, (Continuation) o1);
        UnitValue unit = UnitValue.INSTANCE;
        p.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ImageLoader imageLoader = this.imageLoader;
        Context context = this.context;
        // Each element must be a String, because the element cast happens in the loop header
        // outside the try, so a wrong type stops the loop. An empty list queues nothing.
        for (String url : (List<String>) urls) {
            // A failure for one URL is caught and dropped, so the remaining URLs are still queued.
            try {
                imageLoader.enqueue(EmojiImageLoader.INSTANCE.createGifRequest(context, url));
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        return UnitValue.INSTANCE;
    }
}
