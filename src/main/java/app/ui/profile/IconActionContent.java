/*
 * Draws one labelled icon action with an enabled flag and click handler, choosing among three
 * composables by kind: a group info sheet item, the shared media empty-state entry, or the chat
 * icon button. All three receive the same icon, label, enabled flag, callback and flag words,
 * which are passed on as captured.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.ui.chat.IconButtonComposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconActionContent implements Function2 {
    public final Function0 onClick;
    public final String label;
    public final boolean enabled;
    /**
     * 0 selects the sheet item, 1 the attachments empty state, and any other value the icon
     * button.
     */
    public final int kind;
    public final ImageVector icon;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Icon-first form that takes kind explicitly.
     */
    public IconActionContent(ImageVector icon, String label, boolean enabled, Function0 onClick, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.icon = icon;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Label-first form that always yields kind 2 and so always renders the icon button.
     */
    public IconActionContent(String label, ImageVector icon, boolean enabled, Function0 onClick, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.label = label;
        this.icon = icon;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Flags go through as captured; unlike the screen restart lambdas, no bit is set
                // here and updateChangedFlags is not applied.
                int flags = this.changedFlags;
                String text = this.label;
                GroupInfoScreenKt.sheetItemScoped(this.icon, text, this.enabled, this.onClick, composer, flags, this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = this.changedFlags;
                String text = this.label;
                SharedMediaKt.updateAttachmentsEmptyState(this.icon, text, this.enabled, this.onClick, composer, flags, this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                ImageVector icon = this.icon;
                String text = this.label;
                IconButtonComposable.iconButton(icon, text, this.enabled, this.onClick, composer, this.changedFlags, this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
