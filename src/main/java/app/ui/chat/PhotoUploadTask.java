/*
 * Uploads one picked photo or video through the API client as one item of a batch, identified by
 * its index. It derives a file extension and a per-item file name. It attaches the batch-wide
 * name, reply id, item list and two flags only at index 0. It passes a progress callback built
 * over the chat's scope, id and attachment list, together with the shared progress reference. The
 * client's upload result becomes the coroutine's result.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import app.api.ApiClient;
import app.ui.chats.ChatsLambda;

public final class PhotoUploadTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String mimeType;
    public final byte[] bytes;
    public final String path;
    public final int index;
    public final String fallbackName;
    public final Integer messageId;
    public final String caption;
    public final boolean isVideo;
    /**
     * Passed to uploadPhoto unchanged; this task never reads or writes it.
     */
    public final AtomicReference progressRef;
    public final MutableState itemsState;
    public final MutableState selectedState;
    public final MutableState flagState;
    public final kotlinx.coroutines.CoroutineScope chatContext;
    public final String chatId;
    public final SnapshotStateList attachments;

    public PhotoUploadTask(ApiClient repository, String mimeType, byte[] bytes, String path, int index, String fallbackName, Integer messageId, String caption, boolean isVideo, AtomicReference progressRef, MutableState itemsState, MutableState selectedState, MutableState flagState, kotlinx.coroutines.CoroutineScope chatContext, String chatId, SnapshotStateList attachments, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.mimeType = mimeType;
        this.bytes = bytes;
        this.path = path;
        this.index = index;
        this.fallbackName = fallbackName;
        this.messageId = messageId;
        this.caption = caption;
        this.isVideo = isVideo;
        this.progressRef = progressRef;
        this.itemsState = itemsState;
        this.selectedState = selectedState;
        this.flagState = flagState;
        this.chatContext = chatContext;
        this.chatId = chatId;
        this.attachments = attachments;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PhotoUploadTask(this.repository, this.mimeType, this.bytes, this.path, this.index, this.fallbackName, this.messageId, this.caption, this.isVideo, this.progressRef, this.itemsState, this.selectedState, this.flagState, this.chatContext, this.chatId, this.attachments, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PhotoUploadTask) this.create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2))
            .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Read once per task; with the index appended it gives each file of a batch its own name.
        long nanoTime = System.nanoTime();
        // Videos take the extension from their mime subtype. Other paths that pass the png check
        // (any case) get the png extension, and the rest fall back to jpg.
        String ext = this.isVideo && this.mimeType != null && this.mimeType.indexOf('/') >= 0
            ? this.mimeType.substring(this.mimeType.indexOf('/') + 1)
            : kotlin.text.StringsKt.contains(this.path, "png", true) ? "png" : "jpg";
        // Example: a video with mime type video/mp4 gets mp4, while a video whose mime type is
        // null or has no slash falls to the path check. The png check is a substring test, so
        // /pics/pngs/a.jpg gives png. Index 2 with a nanoTime of 123 yields photo_123_2.jpg.
        StringBuilder sb = new StringBuilder("photo_");
        sb.append(nanoTime);
        sb.append("_");
        sb.append(this.index);
        sb.append(".");
        sb.append(ext);
        String fileName = sb.toString();

        // Name, reply id and extra flags only go with the first photo of a batch
        String name = this.index == 0 ? this.fallbackName : "";
        // Later items get an empty string for the name but null for the reply id.
        Integer forwardId = this.index == 0 ? this.messageId : null;
        List forwardCaps = null;
        if (this.index == 0) {
            // For index 0 the state must hold a non-null list, since isEmpty is called on it
            // directly.
            List caps = (List) this.itemsState.getValue();
            if (!caps.isEmpty()) {
                // An empty list is sent as null rather than as an empty list.
                forwardCaps = caps;
            }
        }
        // The list goes through ChatUiKt.copyItems before the upload; null stays null.
        ArrayList finalForwardCaps = forwardCaps != null ? ChatUiKt.copyItems(forwardCaps) : null;
        boolean forwardVersion = this.index == 0 && ChatUiKt.isSelected(this.selectedState);
        boolean isCharwise = this.index == 0 && ChatUiKt.isFlagSet(this.flagState);

        // A new progress callback object is built for every run of this task, capturing the chat
        // scope, chat id and attachment list.
        ChatsLambda onProgress = new ChatsLambda(14, this.chatContext, this.chatId, this.attachments);
        // Whatever uploadPhoto returns is returned as is, so the task's result is the client's
        // result.
        return this.repository.uploadPhoto(this.mimeType, this.bytes, this.path, fileName, name, forwardId, this.caption, this.isVideo, finalForwardCaps, forwardVersion, isCharwise, onProgress, this.progressRef);
    }
}
