package app.ui.gifts

/**
 * Five-argument callback that does nothing beyond checking the types of its arguments;
 * [x] selects which argument shapes are expected.
 */
class IgnoreArgsInvoker(
    private val x: Int,
) : (Any?, Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(px: Any?, py: Any?, pz: Any?, pm: Any?, p4: Any?): Any {
        // Casts throw ClassCastException on a mismatch, so px must be a non-null Int and py a
        // non-null String for every x.
        px as Int
        py as String
        when (x) {
            0 -> {
                pz as String
                pm as String?
                p4 as Int?
                return Unit
            }
            1 -> {
                pz as String
                pm as String?
                p4 as Int?
                return Unit
            }
            2 -> {
                pz as String
                pm as String?
                p4 as Int?
                return Unit
            }
            else -> {
                // Any x other than 0, 1 or 2 lands here: pz may be null and pm must be a non-null
                // Boolean.
                pz as String?
                pm as Boolean
                p4 as Boolean?
                return Unit
            }
        }
    }
}
