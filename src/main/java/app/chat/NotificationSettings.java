/*
 * Immutable set of five notification switches compared by value. copy builds a changed instance
 * field by field, and stateLabel turns the master switch plus one category switch into a display
 * label.
 */
package app.chat;

import app.core.AppException;

public final class NotificationSettings {
    public final boolean enabledAll;
    public final boolean showPreview;
    public final boolean privateChats;
    public final boolean groups;
    public final boolean other;

    public NotificationSettings(boolean enabledAll, boolean showPreview, boolean privateChats, boolean groups, boolean other) {
        this.enabledAll = enabledAll;
        this.showPreview = showPreview;
        this.privateChats = privateChats;
        this.groups = groups;
        this.other = other;
    }

    // Each set bit of mask keeps the matching value of settings instead of the given one
    public static NotificationSettings copy(NotificationSettings settings, boolean enabledAll, boolean showPreview, boolean privateChats, boolean groups, boolean other, int mask) {
        // Example: mask 3 keeps enabledAll and showPreview from settings and takes the other three
        // from the arguments; mask 0 uses every argument.
        boolean newEnabledAll = (mask & 1) != 0 ? settings.enabledAll : enabledAll;
        boolean newShowPreview = (mask & 2) != 0 ? settings.showPreview : showPreview;
        boolean newPrivateChats = (mask & 4) != 0 ? settings.privateChats : privateChats;
        boolean newGroups = (mask & 8) != 0 ? settings.groups : groups;
        boolean newOther = (mask & 0x10) != 0 ? settings.other : other;
        return new NotificationSettings(newEnabledAll, newShowPreview, newPrivateChats, newGroups, newOther);
    }

    /**
     * Maps category ordinal 0 to privateChats, 1 to groups and 2 to other; any other ordinal
     * throws AppException. The first label is returned only when enabledAll and that switch are
     * both true, so a disabled master switch makes every category show the second label.
     */
    public final String stateLabel(NotificationCategory category) {
        boolean z;
        int ordinal = category.ordinal();
        if (ordinal == 0) {
            z = this.privateChats;
        } else if (ordinal == 1) {
            z = this.groups;
        } else if (ordinal == 2) {
            z = this.other;
        } else {
            throw new AppException(0);
        }
        return (this.enabledAll && z) ? "Включено" : "Выключено";
    }

    /**
     * Equal only to another NotificationSettings whose five flags all match.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationSettings)) {
            return false;
        }
        NotificationSettings notificationSettings = (NotificationSettings) obj;
        if (this.enabledAll != notificationSettings.enabledAll) {
            return false;
        }
        if (this.showPreview != notificationSettings.showPreview) {
            return false;
        }
        if (this.privateChats != notificationSettings.privateChats) {
            return false;
        }
        if (this.groups != notificationSettings.groups) {
            return false;
        }
        return this.other == notificationSettings.other;
    }

    /**
     * Combines the five flags in declaration order with multiplier 31, so equal objects give equal
     * hashes.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.other) + (((Boolean.hashCode(this.enabledAll) * 31 + Boolean.hashCode(this.showPreview)) * 31 + Boolean.hashCode(this.privateChats)) * 31 + Boolean.hashCode(this.groups)) * 31;
    }

    /**
     * Prints every field by name, for example NotificationSettings(enabledAll=true,
     * showPreview=false, privateChats=true, groups=true, other=false).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("NotificationSettings(enabledAll=");
        sb.append(this.enabledAll);
        sb.append(", showPreview=");
        sb.append(this.showPreview);
        sb.append(", privateChats=");
        sb.append(this.privateChats);
        sb.append(", groups=");
        sb.append(this.groups);
        sb.append(", other=");
        return sb.append(this.other).append(")").toString();
    }
}
