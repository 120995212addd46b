/*
 * Checks four arguments by casting them to types chosen by id, then discards them and returns
 * Unit.
 */
package app.ui.premium

import kotlin.jvm.functions.Function4

@Suppress("UNCHECKED_CAST")
class NoOpHandler(private val id: Int) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?) {
        // Ids 0 and 1 expect Int, String, String first, and any other id expects String, Int,
        // List. A wrong type throws ClassCastException, and List elements are not checked.
        if (id == 0) {
            val _name = a as Int
            val _age = b as String
            val _city = c as String
            val _description = d as String?
        } else if (id == 1) {
            val _name = a as Int
            val _age = b as String
            val _city = c as String
            val _loading = d as Boolean
        } else {
            val _name = a as String
            val _age = b as Int
            val _city = c as List<String>
            val _description = d as Int?
        }
    }
}
