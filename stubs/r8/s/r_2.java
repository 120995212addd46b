package s;

/** R8's merged string joins of the first commit's Java (StringBuilder): a prefix, an int and a suffix. */
public final class r_2 {
    public static String c(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
