/*
 * Immutable value that pairs a tab label with an icon resource id, and bases equality, hashing and
 * its text form on both fields.
 */
package app.ui.chat;

import app.ui.ext.ModifierExt;

public final class AttachTab {

    public final String label;

    public final int iconRes;

    public AttachTab(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttachTab)) {
            return false;
        }
        AttachTab attachTab = (AttachTab) obj;
        return this.label.equals(attachTab.label) && this.iconRes == attachTab.iconRes;
    }

    /**
     * The hash is 31 times the label's hash plus the icon id, so a label hash of 2 with iconRes 7
     * gives 69. The label is dereferenced here and in equals, so a null label throws
     * NullPointerException.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.iconRes) + (this.label.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AttachTab(label=");
        sb.append(this.label);
        sb.append(", iconRes=");
        return ModifierExt.j(sb, this.iconRes, ")");
    }
}
