/*
 * Adapts an untyped three-argument call to content, putting the stored groupKey first and casting
 * the other three values.
 */
package app.ui.nav

class TimeEntryForwarder(
    private val content: (String, String, String, Boolean) -> Any?,
    private val groupKey: String
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(text: Any?, time: Any?, remaining: Any?): Any? {
        content.invoke(
            groupKey,
            text as String,
            time as String,
            remaining as Boolean
        )
        return Unit
    }
}
