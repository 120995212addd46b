package app.ui.chats;

import app.api.ApiClient;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.List;

/**
 * Creates a chat whose type comes from the value held in linkState, passing list through
 * unchanged.
 */
public final class SendMediaSuspend extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final List list;
    public final File file;
    public final MutableState nameState;
    public final MutableState descState;
    public final MutableState linkState;

    public SendMediaSuspend(ApiClient repository, List list, File file,
            MutableState nameState, MutableState descState, MutableState linkState,
            G2.d_2 continuation) {
        this.repository = repository;
        this.list = list;
        this.file = file;
        this.nameState = nameState;
        this.descState = descState;
        this.linkState = linkState;
        super(2, continuation);
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 coroutineScope) {
        return new SendMediaSuspend(repository, list, file, nameState,
                descState, linkState, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SendMediaSuspend) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;

        android.support.v4.media.session.b_2.E(result);
        List avatarColors = StartCommunicationScreenKt.AvatarColors;
        String name = Y2.k_2.F0((String) nameState.getValue()).toString();
        String trim = Y2.k_2.F0((String) descState.getValue()).toString();
        // linkState holds a ChatEmptyIntroUpdater here, not a String. Its apiName gives the chat
        // type, and any other value makes the cast throw.
        String type = ((ChatEmptyIntroUpdater) linkState.getValue()).apiName;
        // Unlike SendInviteSuspend, the flag is false and no link is passed.
        return Integer.valueOf(ApiClient.createChat(repository, name, list,
                trim, type, (File) file,
                false, null, 160));
    }
}
