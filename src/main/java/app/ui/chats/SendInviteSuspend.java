/*
 * Coroutine body that calls ApiClient.createChat with type "invite" and returns the int it yields,
 * boxed. Name, message and link are read from their states when the coroutine runs, not when it
 * was built.
 */
package app.ui.chats;

import app.api.ApiClient;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.List;

public final class SendInviteSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final File file;
    public final MutableState nameState;
    public final MutableState messageState;
    /**
     * Read without trimming and passed as the link argument.
     */
    public final MutableState linkState;

    public SendInviteSuspend(ApiClient repository, File file, MutableState nameState,
            MutableState messageState, MutableState linkState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.file = file;
        this.nameState = nameState;
        this.messageState = messageState;
        this.linkState = linkState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation coroutineScope) {
        return new SendInviteSuspend(repository, file, nameState,
                messageState, linkState, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SendInviteSuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        List avatarColors = StartCommunicationScreenKt.AvatarColors;
        // nameState and messageState must hold non-null Strings. Trimming removes leading and
        // trailing whitespace, so "  Team " is sent as "Team".
        String name = kotlin.text.StringsKt.trim((String) nameState.getValue()).toString();
        // No peer ids are sent; this list is always empty.
        kotlin.collections.EmptyList invitePeerIds = kotlin.collections.EmptyList.INSTANCE;
        String trim = kotlin.text.StringsKt.trim((String) messageState.getValue()).toString();
        ChatEmptyIntroUpdater inviteType = ChatEmptyIntroUpdater.Invite;

        // The avatar file, true and the untrimmed link follow the trimmed message, and the int
        // result becomes the coroutine result.
        return Integer.valueOf(ApiClient.createChat(repository, name, invitePeerIds,
                trim, "invite", (File) file, true, (String) linkState.getValue(), 32));
    }
}
