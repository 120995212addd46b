/*
 * Click handler that starts sharing a captured bitmap. It reads the bitmap from Compose state and,
 * when one is there, sets a flag state and launches ShareBitmapTask in the supplied
 * CoroutineScope. The constructor captures every value the task needs, and they are handed over as
 * they are.
 */
package app.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.core.UnitValue;

public final class BitmapSaveAction implements Function0 {
    public final String $album;
    public final String $artist;
    public final MutableState $bitmap;
    public final Context $context;
    public final CoroutineScope $description;
    public final boolean $hasMeaningfulMaxIndex;
    public final ApiClient $image;
    public final MutableState $rememberCarouselState;
    public final String $snapshottableState;
    public final int $swipeDownState;
    public final String $title;

    /**
     * Parameters map to fields out of order. The int goes to $swipeDownState, the first
     * MutableState holds the bitmap and the second is the flag passed to the task. The four
     * strings fill $title, $artist, $album and $snapshottableState.
     */
    public BitmapSaveAction(int i, CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, String str, String str2, String str3, String str4, ApiClient apiClient, boolean z) {
        this.$description = coroutineScope;
        this.$bitmap = mutableState;
        this.$rememberCarouselState = mutableState2;
        this.$context = context;
        this.$title = str;
        this.$artist = str2;
        this.$album = str3;
        this.$hasMeaningfulMaxIndex = z;
        this.$snapshottableState = str4;
        this.$image = apiClient;
        this.$swipeDownState = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Bitmap bitmap = (Bitmap) this.$bitmap.getValue();
        // A null bitmap makes the call do nothing: the flag is not changed and no coroutine
        // starts.
        if (bitmap != null) {
            ((MutableState) this.$rememberCarouselState).setValue(Boolean.TRUE);
            // The flag is set to true before the launch, and the same MutableState is the task's
            // last state argument. The launch adds nothing to the scope's context and uses the
            // default start.
            BuildersKt.launch(this.$description, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShareBitmapTask(this.$context, this.$title, this.$artist, this.$album, bitmap, this.$hasMeaningfulMaxIndex, this.$snapshottableState, this.$image, this.$swipeDownState, (MutableState) this.$rememberCarouselState, null));
        }
        return UnitValue.INSTANCE;
    }
}
