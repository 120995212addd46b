package app.ui.chat;

public abstract class ChatComposables {
    /**
     * Built once at class load and shared; false marks it as untracked.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda composableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1237713093, false, LoadingIndicatorLambda.INSTANCE);

    /** The quote of a message that a reply to it carries (VideoNoteSendAction). */
    public static app.chat.ChatMessageReply toReplyInfo(app.chat.ChatMessage message) {
        return PhotoUploadJobKt.toReply(message);
    }

    /** A local message was added (VideoNoteSendAction): its send is under way. */
    public static void onLocalMessageAdded(kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState<Boolean> sendingState,
            kotlin.jvm.functions.Function1<Object, kotlin.Unit> onProgress, androidx.compose.runtime.snapshots.SnapshotStateList<app.chat.ChatMessage> messages,
            kotlin.jvm.functions.Function1<Object, kotlin.Unit> onError, androidx.compose.runtime.MutableState<Boolean> pickerState) {
        sendingState.setValue(true);
    }
}
