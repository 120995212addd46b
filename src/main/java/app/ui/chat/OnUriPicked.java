/*
 * invoke accepts a Uri only when four conditions hold. It then marks the busy state true, reads
 * the optional attached comment's id, trims the current input text and launches a SendPhotoLambda
 * in the captured scope. That job receives the input, focus, keyboard, list, error and busy states
 * so it can update them. A rejected pick is ignored, and every call returns unit.
 */
package app.ui.chat;

import android.content.Context;
import android.net.Uri;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.api.TwintyChannelComment;
import app.chat.ChannelCommentCache;
import app.core.UnitValue;

/**
 * Обработчик выбранного [Uri] — запускает его отправку как комментария.
 */
public final class OnUriPicked implements Function1 {
    public final CoroutineScope scope;
    public final Context context;
    public final ApiClient repo;
    public final Function1 onSent;
    public final MutableState hasText;
    public final MutableState attachState;
    public final MutableState inputText;
    public final SoftwareKeyboardController keyboard;
    public final FocusManager focusManager;
    public final MutableState sendState;
    public final FocusRequester focusRequester;
    public final MutableState replyState;
    public final SnapshotStateList items;
    public final MutableState errorState;
    public final LazyListState listState;
    public final ChannelCommentCache callbacks;
    /**
     * Must be above zero for a pick to be accepted. It is passed to the send job unchanged.
     */
    public final int mode;
    public final MutableState busy;

    /**
     * The first MutableState argument is the busy flag, followed by hasText, attachState and
     * inputText. The remaining states are also stored by position, so callers must keep this
     * order.
     */
    public OnUriPicked(int i, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Context context, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, ApiClient apiClient, MutableState mutableState5, FocusRequester focusRequester, MutableState mutableState6, SnapshotStateList snapshotStateList, Function1 valueCallback, MutableState mutableState7, LazyListState lazyListState, ChannelCommentCache channelCommentCache) {
        this.mode = i;
        this.scope = coroutineScope;
        this.busy = mutableState;
        this.hasText = mutableState2;
        this.attachState = mutableState3;
        this.inputText = mutableState4;
        this.context = context;
        this.keyboard = softwareKeyboardController;
        this.focusManager = focusManager;
        this.repo = apiClient;
        this.sendState = mutableState5;
        this.focusRequester = focusRequester;
        this.replyState = mutableState6;
        this.items = snapshotStateList;
        this.onSent = valueCallback;
        this.errorState = mutableState7;
        this.listState = lazyListState;
        this.callbacks = channelCommentCache;
    }

    @Override
    public final Object invoke(Object picked) {
        Uri uri = (Uri) picked;
        // A pick goes ahead only if the Uri is non-null, readVisible on busy returns false, mode
        // is above zero and readExpanded on hasText returns true. Otherwise the call falls through
        // to the unit return.
        if (uri != null && !ChannelCommentsScreenKt.readVisible(this.busy) && this.mode > 0 && ChannelCommentsScreenKt.readExpanded(this.hasText)) {
            TwintyChannelComment channelComment = (TwintyChannelComment) this.attachState.getValue();
            // With an attached comment, its commentId is sent, so a comment with id 42 yields 42.
            // With none, the job receives null.
            Integer valueOf = channelComment != null ? Integer.valueOf(channelComment.commentId) : null;
            MutableState mutableState = this.inputText;
            // Whitespace is trimmed at both ends, so two spaces followed by "hi" sends "hi", and
            // an all-blank input sends an empty string.
            String obj = StringsKt.trim(((TextFieldValue) mutableState.getValue()).getText()).toString();
            // The flag is set on the calling thread before the launch, so the job starts with busy
            // already true.
            this.busy.setValue(Boolean.TRUE);
            SendPhotoLambda sendPhotoLambda = new SendPhotoLambda(this.context, obj, this.keyboard, this.focusManager, uri, this.repo, this.mode, valueOf, mutableState, this.sendState, this.focusRequester, this.replyState, this.items, this.onSent, this.scope, this.errorState, this.attachState, this.listState, this.callbacks, this.hasText, this.busy, null);
            // The job gets both the input state and the trimmed text, and invoke returns without
            // waiting for the job.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sendPhotoLambda);
        }
        return UnitValue.INSTANCE;
    }
}
