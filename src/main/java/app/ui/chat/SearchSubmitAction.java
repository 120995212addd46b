/*
 * Submit handler that sends the trimmed query text, as a reply when a comment is selected. It
 * checks in order that isBusy is false and that remaining is above zero and canLoad is true;
 * failing either leaves every state untouched. On success it sets isBusy and launches
 * SendMessageCoroutine2, handing it the text, the reply data and all shared UI states (query,
 * selection, list state, error and others) as-is.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.TextFieldValue;

import app.api.ApiClient;
import app.api.TwintyChannelComment;
import app.api.TwintyChannelCommentReply;
import app.api.TwintyEditableProfile;
import app.chat.ChannelCommentCache;
import app.chat.CommentOutbox;

public final class SearchSubmitAction implements kotlin.jvm.functions.Function0 {
    public final int remaining;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState query;
    public final MutableState isBusy;
    public final MutableState canLoad;
    public final MutableState selectedItem;
    public final Context context;
    public final SoftwareKeyboardController keyboard;
    public final FocusManager focusManager;
    public final ApiClient repository;
    public final CommentOutbox dataSource;
    public final int count;
    public final TwintyEditableProfile filters;
    public final SnapshotStateList results;
    public final kotlin.jvm.functions.Function1 onResult;
    public final MutableState pending;
    public final LazyListState listState;
    public final ChannelCommentCache pagingSource;
    public final MutableState expand;
    public final FocusRequester focusRequester;
    public final MutableState errorState;

    public SearchSubmitAction(int remaining, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState query, MutableState isBusy, MutableState canLoad, MutableState selectedItem, Context androidContext, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, ApiClient repository, CommentOutbox dataSource, int n, TwintyEditableProfile filters, SnapshotStateList snapshotStateList, kotlin.jvm.functions.Function1 onResult, MutableState pending, LazyListState listState, ChannelCommentCache pagingSource, MutableState expand, FocusRequester focusRequester, MutableState errorState) {
        this.remaining = remaining;
        this.scope = coroutineScope;
        this.query = query;
        this.isBusy = isBusy;
        this.canLoad = canLoad;
        this.selectedItem = selectedItem;
        this.context = androidContext;
        this.keyboard = softwareKeyboardController;
        this.focusManager = focusManager;
        this.repository = repository;
        this.dataSource = dataSource;
        this.count = n;
        this.filters = filters;
        this.results = snapshotStateList;
        this.onResult = onResult;
        this.pending = pending;
        this.listState = listState;
        this.pagingSource = pagingSource;
        this.expand = expand;
        this.focusRequester = focusRequester;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        // The text is first passed through kotlin.text.StringsKt.trim. If the result is empty, the submit does
        // nothing and all state stays as it was.
        String string2 = kotlin.text.StringsKt.trim(((TextFieldValue) this.query.getValue()).getText()).toString();
        if (string2.length() == 0) {
            return kotlin.Unit.INSTANCE;
        }
        // While isBusy is true, every further submit returns here. It is set to true below, before
        // the launch.
        if ((Boolean) this.isBusy.getValue()) {
            return kotlin.Unit.INSTANCE;
        }
        // Example: remaining 3 with canLoad true sends the message. With remaining 0 or canLoad
        // false the handler returns and the query field keeps its text.
        if (this.remaining > 0 && (Boolean) this.canLoad.getValue()) {
            TwintyChannelComment selected = (TwintyChannelComment) this.selectedItem.getValue();
            // commentId and channelCommentReply are both null when no comment is selected.
            // Otherwise both come from the selected comment: its id, and a reply built from its
            // id, display name, username and text.
            Integer commentId = selected != null ? Integer.valueOf(selected.commentId) : null;
            TwintyChannelComment channelComment = (TwintyChannelComment) this.selectedItem.getValue();
            TwintyChannelCommentReply channelCommentReply = null;
            if (channelComment != null) {
                channelCommentReply = new TwintyChannelCommentReply(channelComment.commentId, channelComment.displayName, channelComment.username, Y2.k_2.C0(80, channelComment.text), 16);
            }
            // The flag is set before launch, so a repeat submit made before the coroutine starts
            // is already blocked by the check above.
            this.isBusy.setValue(Boolean.TRUE);
            // The coroutine receives the trimmed string, not the raw field text, together with the
            // unchanged query state.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SendMessageCoroutine2(this.context, this.keyboard, this.focusManager, this.repository, this.dataSource, this.remaining, string2, commentId, this.count, this.filters, channelCommentReply, this.results, this.onResult, this.scope, this.pending, this.selectedItem, this.listState, this.pagingSource, this.canLoad, this.query, this.expand, this.focusRequester, this.errorState, this.isBusy, null));
        }
        return kotlin.Unit.INSTANCE;
    }
}
