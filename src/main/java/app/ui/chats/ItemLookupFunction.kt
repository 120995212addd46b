/*
 * Indexes items by a numeric argument; mode 25 casts the element to TwintyDeviceSession and
 * returns "session", other modes return null.
 */
package app.ui.chats

import app.api.TwintyDeviceSession

class ItemLookupFunction(private val items: List<Any?>, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = when (mode) {
        25 -> { items[(index as Number).toInt()] as TwintyDeviceSession; "session" }
        else -> { items[(index as Number).toInt()]; null }
    }
}
