package l0;

/** R8's merged string joins of the first commit's Java (StringBuilder): a prefix and an int. */
public final class c_2 {
    public static String f(int value, String prefix) {
        return prefix + value;
    }
}
