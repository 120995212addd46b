package app.ui.stories;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

import java.util.List;

/**
 * Loads media items for the title in titleState, passing the count of images already held as the
 * second argument of loadGalleryItems.
 */
public final class ItemCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState titleState;
    public final MutableState itemsState;

    public ItemCountCoroutine(Continuation continuation, Context context, MutableState titleState, MutableState itemsState) {
        super(2, continuation);
        this.context = context;
        this.titleState = titleState;
        this.itemsState = itemsState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ItemCountCoroutine(continuation, this.context, this.titleState, this.itemsState);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ItemCountCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int marker = StoryViewerScreenKt.initMarker;
        String title = (String) this.titleState.getValue();
        // itemsState must hold a non-null List of GalleryItem. Only its images count, as the first
        // page's videos are no image rows: with 40 images and 5 videos present, loadGalleryItems
        // receives 40, whereas ContextTextCoroutine passes 0 here.
        int size = 0;
        for (Object item : (List) this.itemsState.getValue()) {
            if (!((GalleryItem) item).isVideo()) size++;
        }
        // The loader's value is returned directly as the coroutine result, not wrapped in a
        // Result.
        return StoryCreatePickerKt.loadGalleryItems(this.context, size, title);
    }
}
