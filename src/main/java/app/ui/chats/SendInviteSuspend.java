package app.ui.chats;

import app.api.ApiClient;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.List;

/**
 * Coroutine body that creates an invite chat from the current name, message and link states.
 */
public final class SendInviteSuspend extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final File file;
    public final MutableState nameState;
    public final MutableState messageState;
    public final MutableState linkState;

    public SendInviteSuspend(ApiClient repository, File file, MutableState nameState,
            MutableState messageState, MutableState linkState, G2.d_2 continuation) {
        this.repository = repository;
        this.file = file;
        this.nameState = nameState;
        this.messageState = messageState;
        this.linkState = linkState;
        super(2, continuation);
    }

    /**
     * Builds a fresh copy with the same captured values and the given continuation. The first
     * argument is ignored.
     */
    @Override
    public final G2.d_2 create(Object obj, G2.d_2 coroutineScope) {
        return new SendInviteSuspend(repository, file, nameState,
                messageState, linkState, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SendInviteSuspend) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;

        android.support.v4.media.session.b_2.E(result);
        List avatarColors = StartCommunicationScreenKt.AvatarColors;
        // The states are read when the body runs, not when the coroutine is built, so edits made
        // before then are included.
        String name = Y2.k_2.F0((String) nameState.getValue()).toString();
        D2.D_2 invitePeerIds = D2.D_2.x;
        String trim = Y2.k_2.F0((String) messageState.getValue()).toString();
        ChatEmptyIntroUpdater inviteType = ChatEmptyIntroUpdater.Invite;

        // The type is always "invite", and the link state is passed as it stands. Name and message
        // go through F0 first.
        return Integer.valueOf(ApiClient.createChat(repository, name, invitePeerIds,
                trim, "invite", (File) file, true, (String) linkState.getValue(), 32));
    }
}
