/*
 * Captures the arguments of one comment input call so it can be repeated later through Function2
 * with a Composer and an int. The arguments are a TextFieldValue, callbacks, size limits, a
 * comment, the ApiClient and a FocusRequester. invoke hands the stored values to
 * ChannelCommentsScreenKt.CommentInput in stored order, with the three flag words unchanged. No
 * value is computed or checked between construction and the call.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;
import app.api.ApiClient;
import app.api.TwintyChannelComment;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposable implements Function2 {
    public final TextFieldValue text;
    public final Function1 onTextChange;
    public final boolean enabled;
    public final boolean readOnly;
    public final boolean singleLine;
    public final boolean isVisible;
    /**
     * Plain floats passed through as given; no ordering between them is enforced here.
     */
    public final float minHeight;
    public final float maxHeight;
    public final TwintyChannelComment comment;
    public final ApiClient repository;
    public final int maxLines;
    /**
     * The same FocusRequester reference is passed to CommentInput each time invoke runs.
     */
    public final FocusRequester focusRequester;
    public final Function0 onSend;
    public final Function0 onAttachClick;
    public final Function0 onEmojiClick;
    public final Function1 onFocusChange;
    public final Function0 onCancelClick;
    public final Function1 onSelectClick;
    public final Function1 onImeAction;
    public final Function1 onLongPress;
    public final Function0 onClearClick;
    public final Function0 onBlurAction;
    public final Function0 onDone;
    /**
     * Passed to CommentInput exactly as stored, with no updateChangedFlags step or set bit, as in
     * ChatInputComposable.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    /**
     * Forwarding is by position, and many parameters share a type, among them seven Function0 and
     * five Function1 callbacks. Swapping two of them, such as onSend and onDone, still compiles
     * but wires the wrong action.
     */
    public TextFieldComposable(
            TextFieldValue text,
            Function1 onTextChange,
            boolean enabled,
            boolean readOnly,
            boolean singleLine,
            boolean isVisible,
            float minHeight,
            float maxHeight,
            TwintyChannelComment comment,
            ApiClient repository,
            int maxLines,
            FocusRequester focusRequester,
            Function0 onSend,
            Function0 onAttachClick,
            Function0 onEmojiClick,
            Function1 onFocusChange,
            Function0 onCancelClick,
            Function1 onSelectClick,
            Function1 onImeAction,
            Function1 onLongPress,
            Function0 onClearClick,
            Function0 onBlurAction,
            Function0 onDone,
            int changedFlags,
            int changedFlags1,
            int changedFlags2
    ) {
        this.text = text;
        this.onTextChange = onTextChange;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.singleLine = singleLine;
        this.isVisible = isVisible;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.comment = comment;
        this.repository = repository;
        this.maxLines = maxLines;
        this.focusRequester = focusRequester;
        this.onSend = onSend;
        this.onAttachClick = onAttachClick;
        this.onEmojiClick = onEmojiClick;
        this.onFocusChange = onFocusChange;
        this.onCancelClick = onCancelClick;
        this.onSelectClick = onSelectClick;
        this.onImeAction = onImeAction;
        this.onLongPress = onLongPress;
        this.onClearClick = onClearClick;
        this.onBlurAction = onBlurAction;
        this.onDone = onDone;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // A first argument that is not a Composer throws ClassCastException here. The int second
        // argument is only checked for null and type.
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changedFlags1 = this.changedFlags1;
        int changedFlags2 = this.changedFlags2;
        // Any exception from CommentInput leaves invoke. Unit is returned only after the call
        // finishes.
        ChannelCommentsScreenKt.CommentInput(text, onTextChange, enabled, readOnly, singleLine, isVisible, minHeight, maxHeight, comment, repository, maxLines, focusRequester, onSend, onAttachClick, onEmojiClick, onFocusChange, onCancelClick, onSelectClick, onImeAction, onLongPress, onClearClick, onBlurAction, onDone, composer, changedFlags, changedFlags1, changedFlags2);
        return UnitValue.INSTANCE;
    }
}
