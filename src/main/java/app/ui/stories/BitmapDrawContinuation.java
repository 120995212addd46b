/*
 * Keeps the locals of renderStickerJpeg alive across a suspension: the fields hold its canvas,
 * context, bitmap, scale factors, current layer and iterator. invokeSuspend records the resumed
 * value and calls renderStickerJpeg again with nulls and zeros plus this object, from which it
 * reads its state back.
 */
package app.ui.stories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class BitmapDrawContinuation extends ContinuationImpl {
    public Object result;

    public Canvas canvas;
    public Context context;
    public Bitmap bitmap;
    public float scaleX;
    public float scaleY;
    public StoryLayer layer;
    public Iterator iterator;
    public int resultFlags;

    public BitmapDrawContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sign bit marks that the suspended call is being resumed.
        this.resultFlags |= Integer.MIN_VALUE;
        return StoryEditorScreenKt.renderStickerJpeg(null, null, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, this);
    }
}
