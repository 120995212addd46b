/*
 * Coroutine body that runs once a bitmap painter is ready: it reports the painter's pixel size to
 * an optional callback and stores its width-to-height ratio in PhotoAspectCache under the image
 * path. The callback is read from a Compose State when the job runs, so the latest value is used,
 * and a null value skips only the report. A side that is infinite, NaN or not positive stops both
 * steps.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.painter.BitmapPainter;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.IntSizeKt;

import app.chat.PhotoAspectCache;

public final class BitmapSizeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    public final BitmapPainter painter;
    public final State onSizeMeasuredState;
    public final Context context;
    public final String path;

    public BitmapSizeJob(BitmapPainter bitmapPainter, State state, Context context, String path, kotlin.coroutines.Continuation continuation)
    {
        super(2, continuation);
        this.painter = bitmapPainter;
        this.onSizeMeasuredState = state;
        this.context = context;
        this.path = path;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((BitmapSizeJob)create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Returns a new job that carries the same painter, state, context and path together with the
     * given continuation; the value argument is not kept.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation)
    {
        Context context = this.context;
        String path = this.path;
        return new BitmapSizeJob(painter, onSizeMeasuredState, context, path, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The intrinsic size comes packed in one long, which Size.getWidth_impl and getHeight_impl
        // unpack. If either half is NaN or infinite, the checks below fail and the job ends with
        // Unit.
        long c = painter.getIntrinsicSize_NH_jbRc();
        float width = Size.getWidth_impl(c);
        if (!Float.isInfinite(width)) {
            if (!Float.isNaN(width)) {
                float height = Size.getHeight_impl(c);
                if (!Float.isInfinite(height)) {
                    if (!Float.isNaN(height)) {
                        if (Size.getWidth_impl(c) > 0.0f) {
                            if (Size.getHeight_impl(c) > 0.0f) {
                                kotlin.jvm.functions.Function1 onSizeMeasured = (kotlin.jvm.functions.Function1)onSizeMeasuredState.getValue();
                                if (onSizeMeasured != null) {
                                    // Each side is rounded to the nearest int before it is boxed
                                    // as an IntSize, so a size of 1199.6 by 800.2 is reported as
                                    // 1200 by 800.
                                    onSizeMeasured.invoke(IntSize.box_impl(IntSizeKt.IntSize(kotlin.math.MathKt.roundToInt(Size.getWidth_impl(c)), kotlin.math.MathKt.roundToInt(Size.getHeight_impl(c)))));
                                }
                                // Example ratios: 1200 by 800 gives 1.5, which is saved. 5 by 1000
                                // gives 0.005, which fails the 0.01 floor, so the size is still
                                // reported but no aspect is stored.
                                float n2 = Size.getWidth_impl(c) / Size.getHeight_impl(c);
                                if (!Float.isInfinite(n2) && !Float.isNaN(n2)) {
                                    if (n2 > 0.01f) {
                                        Context context = this.context;
                                        String filePath = this.path;
                                        PhotoAspectCache.saveAspect(context, filePath, n2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
