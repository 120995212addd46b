/*
 * Captures every argument of one chat input bar render, so the bar can later be drawn as a Compose
 * function taking a composer and an integer. The constructor only stores values. invoke forwards
 * them in declaration order to ChatComposables.renderChatBar, inserting the composer right after
 * onMediaCancel. The integer handed to invoke is not used; the two change masks saved at
 * construction are replayed instead.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Brush;

import java.util.Set;

import app.chat.ChatMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Реализация Function2 для прокси вызова renderChatBar.
 */
public final class ChatBarComposable implements Function2 {

    /**
     * First argument of renderChatBar; it is stored as given and not checked for null.
     */
    public final ChatMessage state;
    /**
     * The visual values from elevation to textColor (elevation, background brush, colours and
     * boolean switches) are stored unchanged and passed straight through.
     */
    public final float elevation;
    public final Brush background;
    public final long contentColor;
    public final long borderColor;
    public final boolean enabled;
    public final boolean readOnly;
    public final boolean multiline;
    public final boolean singleLine;
    public final String placeholder;
    public final boolean visible;
    public final boolean focusable;
    public final boolean hasAttach;
    public final boolean hasEmoji;
    public final boolean hasSend;
    public final boolean hasVoice;
    public final boolean hasSticker;
    public final long textColor;
    /**
     * Callbacks use the raw Function0 and Function1 types. Their argument types are therefore not
     * checked here; a mismatch shows up only when renderChatBar or the callback uses the value.
     */
    public final Function0 onAttach;
    public final Function0 onEmoji;
    public final Function0 onSticker;
    public final Function1 onTextChange;
    public final Function1 onFocusChange;
    public final Function1 onSubmit;
    public final String hint;
    public final Function1 onHintChange;
    public final Function0 onClear;
    public final Function0 onFocus;
    public final boolean isFocused;
    /**
     * Raw Set, passed by reference, so later changes to it made elsewhere are seen by the next
     * invoke.
     */
    public final Set tags;
    public final Function1 onTagSelect;
    public final Function0 onTagClear;
    public final Function1 onPaste;
    public final Function1 onDraftChange;
    public final Function0 onDraftClear;
    public final Function1 onVoiceStart;
    public final Function1 onVoiceStop;
    public final Function1 onVoiceSend;
    public final Function1 onRecordChange;
    public final Function1 onMediaChange;
    public final Function1 onMediaSelect;
    public final Function1 onMediaClear;
    public final Function0 onMediaDone;
    public final Function0 onMediaCancel;
    /**
     * These five integers follow the composer in the renderChatBar call, so their position there
     * must not move.
     */
    public final int rowIndex;
    public final int columnIndex;
    public final int spanCount;
    public final int maxLines;
    public final int minLines;
    /**
     * Change masks fixed at construction and reused as they are on every invoke.
     * FileMessageBubbleComposable, by contrast, refreshes its masks before each call.
     */
    public final int changed;
    public final int changed1;

    /**
     * Only assigns fields. Nulls and out-of-range integers such as a negative maxLines reach
     * renderChatBar untouched.
     */
    public ChatBarComposable(ChatMessage state, float elevation, Brush background, long contentColor, long borderColor, boolean enabled, boolean readOnly, boolean multiline, boolean singleLine, String placeholder, boolean visible, boolean focusable, boolean hasAttach, boolean hasEmoji, boolean hasSend, boolean hasVoice, boolean hasSticker, long textColor, Function0 onAttach, Function0 onEmoji, Function0 onSticker, Function1 onTextChange, Function1 onFocusChange, Function1 onSubmit, String hint, Function1 onHintChange, Function0 onClear, Function0 onFocus, boolean isFocused, Set tags, Function1 onTagSelect, Function0 onTagClear, Function1 onPaste, Function1 onDraftChange, Function0 onDraftClear, Function1 onVoiceStart, Function1 onVoiceStop, Function1 onVoiceSend, Function1 onRecordChange, Function1 onMediaChange, Function1 onMediaSelect, Function1 onMediaClear, Function0 onMediaDone, Function0 onMediaCancel, int rowIndex, int columnIndex, int spanCount, int maxLines, int minLines, int changed, int changed1) {
        this.state = state;
        this.elevation = elevation;
        this.background = background;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.multiline = multiline;
        this.singleLine = singleLine;
        this.placeholder = placeholder;
        this.visible = visible;
        this.focusable = focusable;
        this.hasAttach = hasAttach;
        this.hasEmoji = hasEmoji;
        this.hasSend = hasSend;
        this.hasVoice = hasVoice;
        this.hasSticker = hasSticker;
        this.textColor = textColor;
        this.onAttach = onAttach;
        this.onEmoji = onEmoji;
        this.onSticker = onSticker;
        this.onTextChange = onTextChange;
        this.onFocusChange = onFocusChange;
        this.onSubmit = onSubmit;
        this.hint = hint;
        this.onHintChange = onHintChange;
        this.onClear = onClear;
        this.onFocus = onFocus;
        this.isFocused = isFocused;
        this.tags = tags;
        this.onTagSelect = onTagSelect;
        this.onTagClear = onTagClear;
        this.onPaste = onPaste;
        this.onDraftChange = onDraftChange;
        this.onDraftClear = onDraftClear;
        this.onVoiceStart = onVoiceStart;
        this.onVoiceStop = onVoiceStop;
        this.onVoiceSend = onVoiceSend;
        this.onRecordChange = onRecordChange;
        this.onMediaChange = onMediaChange;
        this.onMediaSelect = onMediaSelect;
        this.onMediaClear = onMediaClear;
        this.onMediaDone = onMediaDone;
        this.onMediaCancel = onMediaCancel;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.spanCount = spanCount;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer first argument fails here with ClassCastException before anything is
        // drawn.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int changed = this.changed;
        int changed1 = this.changed1;
        // Argument order must match renderChatBar exactly. The composer sits between onMediaCancel
        // and rowIndex, and the two masks come last.
        ChatComposables.renderChatBar(
                this.state, this.elevation, this.background, this.contentColor, this.borderColor,
                this.enabled, this.readOnly, this.multiline, this.singleLine, this.placeholder,
                this.visible, this.focusable, this.hasAttach, this.hasEmoji, this.hasSend,
                this.hasVoice, this.hasSticker, this.textColor, this.onAttach, this.onEmoji,
                this.onSticker, this.onTextChange, this.onFocusChange, this.onSubmit, this.hint,
                this.onHintChange, this.onClear, this.onFocus, this.isFocused, this.tags,
                this.onTagSelect, this.onTagClear, this.onPaste, this.onDraftChange,
                this.onDraftClear, this.onVoiceStart, this.onVoiceStop, this.onVoiceSend,
                this.onRecordChange, this.onMediaChange, this.onMediaSelect, this.onMediaClear,
                this.onMediaDone, this.onMediaCancel, composer, this.rowIndex, this.columnIndex,
                this.spanCount, this.maxLines, this.minLines, changed, changed1
        );
        // Function2 must return an object, so Unit stands for "no result".
        return Unit.INSTANCE;
    }
}
