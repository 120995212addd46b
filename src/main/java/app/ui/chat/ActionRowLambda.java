/*
 * Holds the arguments for one reaction chip and draws it through IconButtonComposable.ReactionChip
 * each time the runtime invokes it with a Composer, forwarding every stored value unchanged with
 * the stored flags as the changed mask.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import app.chat.MessageReaction;

public final class ActionRowLambda implements kotlin.jvm.functions.Function2
{
    public final MessageReaction reaction;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final boolean isLoading;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final int flags;

    public ActionRowLambda(MessageReaction reaction, boolean selected, kotlin.jvm.functions.Function0 onClick, boolean enabled, boolean isLoading,
                           kotlin.jvm.functions.Function0 onLongClick, int flags)
    {
        this.reaction = reaction;
        this.selected = selected;
        this.onClick = onClick;
        this.enabled = enabled;
        this.isLoading = isLoading;
        this.onLongClick = onLongClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        // Only the casts check the input: a non-Composer first argument or a non-Integer second
        // argument throws ClassCastException. The incoming changed value is then ignored, and
        // this.flags goes out as given, without the bit 0 that sibling lambdas add.
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).getClass();
        kotlin.jvm.functions.Function0 onLongClick = this.onLongClick;
        int flags = this.flags;
        IconButtonComposable.ReactionChip(reaction, selected, onClick, enabled, isLoading, onLongClick, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
