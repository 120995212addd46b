/*
 * Compose slot lambda that captures every setting of a chat text field and, when Compose invokes
 * it with a Composer, forwards all of them to IconButtonComposable.ChatInputField. The instance
 * holds no logic of its own, and every field is final, so a change to any value needs a new
 * instance. Data flows one way: constructor arguments become fields, and invoke passes the fields
 * back out in the same order, with the composer inserted after onExpand and before the size and
 * padding ints.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class ChatInputContent implements kotlin.jvm.functions.Function2 {
    public final TextFieldValue value;

    public final Function1 onValueChange;

    public final boolean enabled;

    public final boolean readOnly;

    public final boolean singleLine;

    public final boolean isPassword;
    public final boolean showClear;
    public final boolean hasError;
    public final boolean isFocusable;
    public final boolean showCursor;
    /**
     * delayMillis is a long and cornerRadius a float, unlike their boolean neighbours, so swapping
     * one of them with a neighbour fails to compile instead of silently misrouting.
     */
    public final long delayMillis;
    public final float cornerRadius;
    public final List suggestions;
    public final boolean showSuggestions;
    public final FocusRequester focusRequester;
    public final Function0 onFocusChanged;
    public final Function0 onSubmit;

    public final Function0 onCancel;

    public final Function0 onClear;

    public final Function0 onTap;

    public final int maxLines;
    public final boolean autoCorrect;
    public final Function0 onLongPress;
    public final Function0 onDoubleTap;
    public final Function0 onPaste;
    public final Function0 onCopy;
    public final Function0 onCut;
    public final Function0 onSelectAll;
    public final Function0 onDismiss;

    public final Function0 onRetry;

    /**
     * This two-argument function is only passed through to ChatInputField; it is never invoked
     * here.
     */
    public final kotlin.jvm.functions.Function2 trailingContent;

    public final Function0 onExpand;

    public final int minWidth;
    public final int maxWidth;
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;
    public final int paddingBottom;

    /**
     * Parameters are positional and many share a type: ten booleans, fourteen Function0 callbacks
     * and seven ints. Swapping two of the same type still compiles but misroutes a flag or a
     * callback, so keep this order in step with the fields and with the ChatInputField call.
     */
    public ChatInputContent(TextFieldValue value, Function1 onValueChange, boolean enabled, boolean readOnly, boolean singleLine, boolean isPassword,
                            boolean showClear, boolean hasError, boolean isFocusable, boolean showCursor, long delayMillis, float cornerRadius, List suggestions,
                            boolean showSuggestions, FocusRequester focusRequester, Function0 onFocusChanged, Function0 onSubmit, Function0 onCancel,
                            Function0 onClear, Function0 onTap, int maxLines, boolean autoCorrect, Function0 onLongPress, Function0 onDoubleTap,
                            Function0 onPaste, Function0 onCopy, Function0 onCut, Function0 onSelectAll, Function0 onDismiss,
                            Function0 onRetry, kotlin.jvm.functions.Function2 trailingContent, Function0 onExpand, int minWidth, int maxWidth, int paddingStart,
                            int paddingEnd, int paddingTop, int paddingBottom) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.singleLine = singleLine;
        this.isPassword = isPassword;
        this.showClear = showClear;
        this.hasError = hasError;
        this.isFocusable = isFocusable;
        this.showCursor = showCursor;
        this.delayMillis = delayMillis;
        this.cornerRadius = cornerRadius;
        this.suggestions = suggestions;
        this.showSuggestions = showSuggestions;
        this.focusRequester = focusRequester;
        this.onFocusChanged = onFocusChanged;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.onClear = onClear;
        this.onTap = onTap;
        this.maxLines = maxLines;
        this.autoCorrect = autoCorrect;
        this.onLongPress = onLongPress;
        this.onDoubleTap = onDoubleTap;
        this.onPaste = onPaste;
        this.onCopy = onCopy;
        this.onCut = onCut;
        this.onSelectAll = onSelectAll;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.trailingContent = trailingContent;
        this.onExpand = onExpand;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Compose passes the Composer first and a boxed Integer second; any other type makes these
        // casts throw ClassCastException.
        Composer composerA = (Composer) o;
        ((Integer) o2).intValue();
        int i = this.paddingTop;
        int i2 = this.paddingBottom;
        // composerA sits between onExpand and minWidth, and paddingTop and paddingBottom go in
        // through the locals i and i2 as the last two arguments, because the callee reads
        // everything by position.
        IconButtonComposable.ChatInputField(this.value, this.onValueChange, this.enabled, this.readOnly, this.singleLine,
                this.isPassword, this.showClear, this.hasError, this.isFocusable, this.showCursor, this.delayMillis, this.cornerRadius, this.suggestions,
                this.showSuggestions, this.focusRequester, this.onFocusChanged, this.onSubmit, this.onCancel, this.onClear, this.onTap, this.maxLines,
                this.autoCorrect, this.onLongPress, this.onDoubleTap, this.onPaste, this.onCopy, this.onCut, this.onSelectAll, this.onDismiss, this.onRetry,
                this.trailingContent, this.onExpand, composerA, this.minWidth, this.maxWidth, this.paddingStart, this.paddingEnd, i, i2);
        // Function2 must return a value, so the shared Unit instance is returned.
        return UnitValue.INSTANCE;
    }
}
