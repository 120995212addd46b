/*
 * Coroutine body that uploads a file into a chat through ApiClient.sendFileMessage and returns
 * that call's result. When sendMode is 0, it also attaches the reply id, the selected forward ids,
 * and the silent and pinned choices read from Compose state. Any other mode sends the file without
 * them. Upload progress goes to an ItemFloatUpdater built over the attachments list and the
 * caption.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import app.api.ApiClient;
import app.core.UnitValue;

public final class UploadAttachmentAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String chatId;
    public final byte[] fileBytes;
    public final String fileName;
    public final String mimeType;
    public final int sendMode;
    public final Integer replyId;
    public final MutableState selectedState;
    public final MutableState silentState;
    public final MutableState pinnedState;
    public final SnapshotStateList attachments;
    public final String caption;

    public UploadAttachmentAction(ApiClient repository, String chatId, byte[] fileBytes, String fileName, String mimeType,
                                  int sendMode, Integer replyId, MutableState selectedState, MutableState silentState,
                                  MutableState pinnedState, SnapshotStateList attachments, String caption, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.fileBytes = fileBytes;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.sendMode = sendMode;
        this.replyId = replyId;
        this.selectedState = selectedState;
        this.silentState = silentState;
        this.pinnedState = pinnedState;
        this.attachments = attachments;
        this.caption = caption;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new UploadAttachmentAction(repository, chatId, fileBytes, fileName, mimeType, sendMode, replyId,
                selectedState, silentState, pinnedState, attachments, caption, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UploadAttachmentAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons primary = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Example: sendMode 0 with replyId 42 sends 42, while sendMode 1 sends null whatever
        // replyId holds.
        Integer replyTo = sendMode == 0 ? replyId : null;
        ArrayList forwardIds = null;
        if (sendMode == 0) {
            // In mode 0, selectedState must hold a non-null List, because a null value throws
            // NullPointerException on isEmpty.
            List forward = (List) selectedState.getValue();
            // An empty selection becomes null rather than an empty list, so the request carries no
            // forward ids at all.
            if (forward.isEmpty()) {
                forward = null;
            }
            if (forward != null) {
                forwardIds = IconButtonComposable.toArrayList(forward);
            }
        }
        // Because of the &&, the silent and pinned states are not read at all outside mode 0, and
        // both go out as false.
        boolean silent = sendMode == 0 && IconButtonComposable.isSilentSelected(silentState);
        boolean pinned = sendMode == 0 && IconButtonComposable.isPinnedSelected(pinnedState);
        // A new updater is made for each run, bound to the captured attachments list and caption.
        ItemFloatUpdater progressCallback = new ItemFloatUpdater(attachments, caption, 0);
        return ApiClient.sendFileMessage(repository, chatId, fileBytes, fileName, mimeType, replyTo, forwardIds, silent, pinned, progressCallback, 1040);
    }
}
