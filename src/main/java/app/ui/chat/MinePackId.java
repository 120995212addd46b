/*
 * Picker tab value identified only by packId. equals and hashCode are both keyed on it, so two
 * instances with the same id match as map keys and in comparisons.
 */
package app.ui.chat;

/** Tab for one of the user's own packs. */
public final class MinePackId extends PickerTab {
    public final int packId;
    public MinePackId(int packId) { this.packId = packId; }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Because of the instanceof check, MinePackId(5) never equals SuggestedPackId(5), even
        // though the ids are the same.
        if (!(o instanceof MinePackId that)) return false;
        return packId == that.packId;
    }
    @Override public final int hashCode() { return Integer.hashCode(packId); }
    @Override public final String toString() { return "Mine(packId=" + packId + ")"; }
}
