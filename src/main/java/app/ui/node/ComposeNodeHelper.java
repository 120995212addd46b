package app.ui.node;

/**
 * Hash steps of the app's value classes.
 */
public final class ComposeNodeHelper {

    private ComposeNodeHelper() {
    }

    /**
     * Adds the float's hash to the running hash, then multiplies, as a data class folds its fields.
     */
    public static int combineHash(int hash, int multiplier, float value) {
        return (hash + Float.hashCode(value)) * multiplier;
    }
}
