/*
 * Stores every argument of a file message bubble and re-issues them through
 * FileMessageBubbleKt.FileMessageBubble_gGuWBkw when invoked with a composer. Unlike the other
 * argument holders here, invoke first runs both change masks through
 * RecomposeScopeImplKt.updateChangedFlags, setting bit 0 on the first one. The flags value goes
 * through unchanged as the last argument. The composer is inserted between modifier and the masks.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Прокси для composable FileMessageBubble_gGuWBkw.
 */
public final class FileMessageBubbleComposable implements Function2 {

    public final String fileName;
    public final long fileSize;
    public final String mimeType;
    public final String caption;
    public final boolean isOwn;
    public final boolean isRead;
    public final String timeText;
    public final boolean isEdited;
    public final boolean isPinned;
    public final boolean isSelected;
    public final int status;
    public final Function0 onOpen;
    public final Brush background;
    /**
     * A boxed Color, so it may be null, which a primitive colour value could not express.
     */
    public final Color tint;
    /**
     * A boxed Float that may be null; it is passed on without conversion.
     */
    public final Float progress;
    public final Function2 onRetry;
    public final Function2 onCancel;
    public final Function2 onLongPress;
    public final Modifier modifier;
    public final int changed;
    public final int changed1;
    /**
     * Goes last and unchanged; it is not run through updateChangedFlags like the two masks.
     */
    public final int flags;

    public FileMessageBubbleComposable(String fileName, long fileSize, String mimeType, String caption, boolean isOwn, boolean isRead, String timeText, boolean isEdited, boolean isPinned, boolean isSelected, int status, Function0 onOpen, Brush background, Color tint, Float progress, Function2 onRetry, Function2 onCancel, Function2 onLongPress, Modifier modifier, int changed, int changed1, int flags) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.caption = caption;
        this.isOwn = isOwn;
        this.isRead = isRead;
        this.timeText = timeText;
        this.isEdited = isEdited;
        this.isPinned = isPinned;
        this.isSelected = isSelected;
        this.status = status;
        this.onOpen = onOpen;
        this.background = background;
        this.tint = tint;
        this.progress = progress;
        this.onRetry = onRetry;
        this.onCancel = onCancel;
        this.onLongPress = onLongPress;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // OR-ing 1 sets bit 0, which Compose uses as the force flag. For example changed = 4
        // becomes 5, and then updateChangedFlags adjusts it for the restarted call.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second mask gets no forced bit, only the updateChangedFlags adjustment.
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // Argument order must match the target exactly, with the composer right after modifier.
        FileMessageBubbleKt.FileMessageBubble_gGuWBkw(
                this.fileName, this.fileSize, this.mimeType, this.caption,
                this.isOwn, this.isRead, this.timeText, this.isEdited,
                this.isPinned, this.isSelected, this.status, this.onOpen,
                this.background, this.tint, this.progress, this.onRetry,
                this.onCancel, this.onLongPress, this.modifier, composer,
                updatedChanged, updatedChanged1, this.flags
        );
        return Unit.INSTANCE;
    }
}
