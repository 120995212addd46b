/*
 * Starts the gallery album load only when the screen is in its initial waiting condition:
 * loadingFlag is true, itemsState holds an empty list and errorState holds no message. The three
 * states are read at the moment invokeSuspend runs. If the check passes, a LoadGalleryAlbums
 * coroutine is launched in the captured scope with six of the captured states and the context.
 * This coroutine then returns at once without waiting for the load.
 */
package app.ui.stories;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

import java.util.List;

public final class AutoLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loadingFlag;
    public final MutableState itemsState;
    public final MutableState errorState;
    public final CoroutineScope scope;
    public final MutableState photoState;
    public final Context context;
    public final MutableState dataState;
    public final MutableState messageState;

    public AutoLoadCoroutine(MutableState loadingFlag, MutableState itemsState, MutableState errorState, CoroutineScope coroutineScope, MutableState photoState, Context context, MutableState dataState, MutableState messageState, Continuation continuation) {
        super(2, continuation);
        this.loadingFlag = loadingFlag;
        this.itemsState = itemsState;
        this.errorState = errorState;
        this.scope = coroutineScope;
        this.photoState = photoState;
        this.context = context;
        this.dataState = dataState;
        this.messageState = messageState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AutoLoadCoroutine(this.loadingFlag, this.itemsState, this.errorState, this.scope, this.photoState, this.context, this.dataState, this.messageState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AutoLoadCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        State state = this.loadingFlag;
        int marker = StoryCreatePickerKt.initMarker;
        // The casts require loadingFlag to hold a non-null Boolean, itemsState a non-null List and
        // errorState a String or null; for example a true flag, an empty list and a null error
        // launch the load, while any non-null error string skips it.
        if (((Boolean) state.getValue()).booleanValue() && ((List) this.itemsState.getValue()).isEmpty() && ((String) this.errorState.getValue()) == null) {
            LoadGalleryAlbums loadGalleryAlbums = new LoadGalleryAlbums(this.photoState, this.errorState, this.context, this.dataState, this.itemsState, this.messageState, null);
            // launch returns its Job immediately and the Job is not kept, so this coroutine cannot
            // cancel or await the load; its lifetime follows the captured scope.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadGalleryAlbums);
        }
        return UnitValue.INSTANCE;
    }
}
