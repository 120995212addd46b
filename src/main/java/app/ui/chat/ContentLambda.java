/*
 * Holds the sixteen values for one ChatComposables.MessageActionBar call and replays them whenever
 * Compose invokes it with a Composer. The bar is redrawn with the same index, the same five
 * boolean states, the same seven callbacks and the same three masks. Every field is final, so a
 * changed argument needs a new instance.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final boolean expanded;
    public final int extraFlags;
    public final int flags;
    public final int index;
    public final Function0 onAction;
    public final Function0 onClick;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onLongClick;
    public final Function0 onRetry;
    public final Function0 onSwipe;
    public final boolean resizable;
    public final boolean selected;
    public final boolean visible;

    /**
     * The constructor stores the values exactly as given and does no validation; null callbacks
     * are kept as null.
     */
    public ContentLambda(int index, boolean selected, boolean enabled, boolean resizable, boolean visible, boolean expanded, Function0 onClick, Function0 onLongClick, Function0 onDismiss, Function0 onConfirm, Function0 onSwipe, Function0 onRetry, Function0 onAction, int flags, int changedFlags, int extraFlags) {
        this.index = index;
        this.selected = selected;
        this.enabled = enabled;
        this.resizable = resizable;
        this.visible = visible;
        this.expanded = expanded;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onSwipe = onSwipe;
        this.onRetry = onRetry;
        this.onAction = onAction;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The boxed Integer is only touched through getClass, so a null second argument throws
        // here, and its value is otherwise unused. The Composer is placed between onAction and the
        // three masks, which are forwarded unchanged, unlike ChannelPostViewsSheetContent, which
        // ORs 1 into its mask.
        ChatComposables.MessageActionBar(this.index, this.selected, this.enabled, this.resizable, this.visible, this.expanded, this.onClick, this.onLongClick, this.onDismiss, this.onConfirm, this.onSwipe, this.onRetry, this.onAction, (Composer) obj, this.flags, this.changedFlags, this.extraFlags);
        return UnitValue.INSTANCE;
    }
}
