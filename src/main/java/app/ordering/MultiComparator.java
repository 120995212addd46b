package app.ordering;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.SessionConfig;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


import android.graphics.Rect;
import android.media.MediaCodec;
import android.util.Size;

import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;


import java.util.Comparator;


/**
 * The kind picks one of five orderings, and target must have the type that branch casts it to.
 * Otherwise compare throws ClassCastException on first use.
 */
public final class MultiComparator implements Comparator {
    public final int kind;
    public final Object target;

    public MultiComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Each kind is a separate ordering; target holds the state that ordering needs.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int result;
        switch (this.kind) {
            case 0:
                // Compares by each selector in turn until one of them differs.
                Function1[] selectors = (Function1[]) this.target;
                int length = selectors.length;
                // The result starts at 0, so an empty selector array makes every pair compare
                // equal.
                result = 0;
                for (int index = 0; index < length; index++) {
                    result = kotlin.comparisons.ComparisonsKt.compareValues((Comparable) selectors[index].invoke(obj), (Comparable) selectors[index].invoke(obj2));
                    if (result != 0) {
                        return result;
                    }
                }
                // This is reached only when every selector ties, so the value is 0.
                return result;
            case 1:
                // MediaCodec surfaces sort last, androidx.camera.core.Preview surfaces first, everything else in between.
                SessionConfig.OutputConfig first = (SessionConfig.OutputConfig) obj;
                SessionConfig.OutputConfig second = (SessionConfig.OutputConfig) obj2;
                ((androidx.camera.core.internal.compat.workaround.SurfaceSorter) this.target).getClass();
                Class<?> firstClass = first.getSurface().getContainerClass();
                int secondPriority = 1;
                int firstPriority = firstClass == MediaCodec.class ? 2 : firstClass == Preview.class ? 0 : 1;
                Class<?> secondClass = second.getSurface().getContainerClass();
                if (secondClass == MediaCodec.class) {
                    secondPriority = 2;
                } else if (secondClass == Preview.class) {
                    secondPriority = 0;
                }
                // Priorities stay within 0..2, so this subtraction cannot overflow. For example,
                // MediaCodec against androidx.camera.core.Preview gives 2 - 0 = 2, so the MediaCodec one sorts after.
                return firstPriority - secondPriority;
            case 2:
                // Sizes closer to the rectangle's dimensions come first.
                Size size = (Size) obj;
                Size otherSize = (Size) obj2;
                int width = size.getWidth();
                Rect rect = (Rect) this.target;
                // Against a 1280x720 rect, a 1920x1080 size scores 640 + 360 = 1000. Equal scores
                // compare as 0.
                int distance = Math.abs(width - rect.width()) + Math.abs(size.getHeight() - rect.height());
                return distance - (Math.abs(otherSize.getWidth() - rect.width()) + Math.abs(otherSize.getHeight() - rect.height()));
            case 3:
                result = SelectionRegistrarImpl.a((Function2) this.target, obj, obj2);
                return result;
            default:
                // Higher values from the source come first.
                MediaCodecUtil.ScoreProvider source = (MediaCodecUtil.ScoreProvider) this.target;
                // The operands are reversed so that the order is descending.
                return source.getScore(obj2) - source.getScore(obj);
        }
    }
}
