/*
 * Immutable pairing of a duration in seconds with its display label, compared and hashed by both
 * values so equal options collapse in sets and as map keys.
 */
package app.ui.chat;

public final class AutoDeleteOption {
    public final int seconds;
    public final String label;

    public AutoDeleteOption(int seconds, String label) {
        this.seconds = seconds;
        this.label = label;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AutoDeleteOption)) {
            return false;
        }
        AutoDeleteOption other = (AutoDeleteOption) o;
        if (this.seconds != other.seconds) {
            return false;
        }
        // label must be non-null: a null label makes equals and hashCode throw
        // NullPointerException.
        if (!this.label.equals(other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: seconds 60 gives 60 × 31 = 1860, to which the label's hash is added.
        int result = Integer.hashCode(this.seconds) * 31;
        return this.label.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AutoDeleteOption(seconds=").append(this.seconds)
                .append(", label=").append(this.label).append(")").toString();
    }
}
