/*
 * Stores one IconActionButton call so it can be repeated later through Function2 with a Composer
 * and an int. The call holds a count, tint, enabled state, click callback, icon and content
 * description.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageIconComposable implements Function2 {
    public final int count;
    /**
     * Raw long colour value, passed through without conversion.
     */
    public final long tint;
    public final boolean enabled;
    public final Function0 onClick;
    public final ImageVector icon;
    public final String contentDescription;
    public final int changedFlags;
    public final int changedFlags1;

    public ImageIconComposable(
            int count,
            long tint,
            boolean enabled,
            Function0 onClick,
            ImageVector icon,
            String contentDescription,
            int changedFlags,
            int changedFlags1
    ) {
        this.count = count;
        this.tint = tint;
        this.enabled = enabled;
        this.onClick = onClick;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Both flag words go to IconActionButton exactly as stored, with no updateChangedFlags
        // step and no bit set. The int second argument is only checked for null and type by the
        // cast above.
        int changedFlags = this.changedFlags;
        int changedFlags1 = this.changedFlags1;
        IconButtonComposable.IconActionButton(
                count,
                tint,
                enabled,
                onClick,
                icon,
                contentDescription,
                composer,
                changedFlags,
                changedFlags1
        );
        return UnitValue.INSTANCE;
    }
}
