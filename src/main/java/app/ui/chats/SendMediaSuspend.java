/*
 * Coroutine body that calls ApiClient.createChat with a trimmed name and description, the captured
 * id list, the file and a type string read from state, and returns the boxed int.
 */
package app.ui.chats;

import app.api.ApiClient;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.List;

public final class SendMediaSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    /**
     * Passed to createChat unchanged as the peer list, where SendInviteSuspend always sends an
     * empty one.
     */
    public final List list;
    public final File file;
    public final MutableState nameState;
    public final MutableState descState;
    /**
     * Holds a ChatEmptyIntroUpdater, not a link; the cast below throws if another type is stored.
     */
    public final MutableState linkState;

    public SendMediaSuspend(ApiClient repository, List list, File file,
            MutableState nameState, MutableState descState, MutableState linkState,
            kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.list = list;
        this.file = file;
        this.nameState = nameState;
        this.descState = descState;
        this.linkState = linkState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation coroutineScope) {
        return new SendMediaSuspend(repository, list, file, nameState,
                descState, linkState, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SendMediaSuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        List avatarColors = StartCommunicationScreenKt.AvatarColors;
        String name = kotlin.text.StringsKt.trim((String) nameState.getValue()).toString();
        // descState must hold a non-null String; leading and trailing whitespace is removed before
        // sending.
        String trim = kotlin.text.StringsKt.trim((String) descState.getValue()).toString();
        // The type string is the apiName of the stored ChatEmptyIntroUpdater, so changing that
        // value changes what createChat receives.
        String type = ((ChatEmptyIntroUpdater) linkState.getValue()).apiName;
        // Passes false and a null link, where SendInviteSuspend passes true and the link state.
        return Integer.valueOf(ApiClient.createChat(repository, name, list,
                trim, type, (File) file,
                false, null, 160));
    }
}
