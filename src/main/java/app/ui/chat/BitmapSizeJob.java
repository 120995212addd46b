package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.painter.BitmapPainter;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.IntSizeKt;

import app.chat.PhotoAspectCache;

/**
 * Reports a painter's intrinsic size as whole pixels and caches its aspect ratio for the given
 * path.
 */
public final class BitmapSizeJob extends I2.j implements P2.e_2
{
    public final BitmapPainter painter;
    public final State onSizeMeasuredState;
    public final Context context;
    public final String path;

    public BitmapSizeJob(BitmapPainter bitmapPainter, State state, Context context, String path, G2.d_2 continuation)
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
        return ((BitmapSizeJob)create((a3.C_2)scope, (G2.d_2)completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation)
    {
        Context context = this.context;
        String path = this.path;
        return new BitmapSizeJob(painter, onSizeMeasuredState, context, path, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        long c = painter.getIntrinsicSize_NH_jbRc();
        float width = Size.getWidth_impl(c);
        // Any infinite, NaN or non-positive dimension ends the job with nothing reported and
        // nothing saved.
        if (!Float.isInfinite(width)) {
            if (!Float.isNaN(width)) {
                float height = Size.getHeight_impl(c);
                if (!Float.isInfinite(height)) {
                    if (!Float.isNaN(height)) {
                        if (Size.getWidth_impl(c) > 0.0f) {
                            if (Size.getHeight_impl(c) > 0.0f) {
                                // The callback is read from the state at run time, so the latest
                                // value is used. A null callback skips the report but not the
                                // aspect save.
                                P2.c_2 onSizeMeasured = (P2.c_2)onSizeMeasuredState.getValue();
                                if (onSizeMeasured != null) {
                                    onSizeMeasured.invoke(IntSize.box_impl(IntSizeKt.IntSize(R2.a_2.z(Size.getWidth_impl(c)), R2.a_2.z(Size.getHeight_impl(c)))));
                                }
                                // The ratio is width over height. A 1200×800 image gives 1.5 and
                                // is saved, while a 10×2000 image gives 0.005, which is below 0.01
                                // and is dropped.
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
        return C2.B_2.a;
    }
}
