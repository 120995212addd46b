/*
 * Shared holder for two composables that take the same label, title, two colours packed in longs
 * and a modifier, with kind choosing which one invoke draws. Kind 0 calls
 * ChannelCommentsScreenKt.updateTextWithTime with the flags as stored. Any other kind calls
 * SpoilerTextKt.ChatListSpoilerPreview_xo6eGKg with the first flag word given bit 0 and run
 * through updateChangedFlags.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ChatListSpoilerLambda implements kotlin.jvm.functions.Function2
{
    public final int kind;
    public final String label;
    public final long color;
    public final Modifier modifier;
    public final long secondaryColor;
    public final String title;
    public final int flags;
    public final int flags2;

    /**
     * The parameter order differs from the field order, so callers must pass kind last. Any kind
     * other than 0 routes to the spoiler preview.
     */
    public ChatListSpoilerLambda(String label, long color, Modifier modifier, long secondaryColor, String title, int flags,
                                 int flags2, int kind)
    {
        this.kind = kind;
        this.label = label;
        this.color = color;
        this.modifier = modifier;
        this.secondaryColor = secondaryColor;
        this.title = title;
        this.flags = flags;
        this.flags2 = flags2;
    }

    /**
     * This constructor takes title before the colours and leaves kind at 0, so objects built here
     * always draw updateTextWithTime.
     */
    public ChatListSpoilerLambda(String label, String title, long color, long secondaryColor, Modifier modifier, int flags,
                                 int flags2)
    {
        this.kind = 0;
        this.label = label;
        this.title = title;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.modifier = modifier;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        // Example: kind 1 and kind 7 both reach the preview call, because the default branch
        // repeats case 1.
        switch (kind) {
            case 0: {
                Composer composer = (Composer)composerObject;
                ((Integer)changedObject).getClass();
                int flags = this.flags;
                int flags2 = this.flags2;
                // This branch forwards flags and flags2 unmodified, with no bit 0 and no
                // updateChangedFlags step.
                ChannelCommentsScreenKt.updateTextWithTime(label, color, modifier, secondaryColor, title, composer, flags, flags2);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerObject;
                ((Integer)changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SpoilerTextKt.ChatListSpoilerPreview_xo6eGKg(label, color, modifier, secondaryColor, title, composer, updateChangedFlags, flags2);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)composerObject;
                ((Integer)changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SpoilerTextKt.ChatListSpoilerPreview_xo6eGKg(label, color, modifier, secondaryColor, title, composer, updateChangedFlags, flags2);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
