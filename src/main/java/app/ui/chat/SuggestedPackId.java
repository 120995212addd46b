/*
 * Picker tab value for a suggested pack, compared and hashed by packId alone, with a packId()
 * accessor alongside the public field.
 */
package app.ui.chat;

/** Tab for a suggested pack. */
public final class SuggestedPackId extends PickerTab {
    public final int packId;
    public SuggestedPackId(int packId) { this.packId = packId; }

    public final int packId() { return packId; }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Because the class is final and checked with instanceof, SuggestedPackId(7) equals only
        // another SuggestedPackId(7), never MinePackId(7).
        if (!(o instanceof SuggestedPackId that)) return false;
        return packId == that.packId;
    }
    @Override public final int hashCode() { return Integer.hashCode(packId); }
    @Override public final String toString() { return "Suggested(packId=" + packId + ")"; }
}
