/*
 * Exposes an enum constant array as a read-only list whose lookups index directly by each
 * constant's ordinal instead of scanning.
 */
package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntries

public class EnumEntryList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size : Int get() = entries.size

    override fun get(index : Int) : T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * Membership holds only when the slot at the element's ordinal is that exact instance; an
     * ordinal beyond the array gives null, hence false.
     */
    override fun contains(element : T) : Boolean {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }
    override fun indexOf(element : T) : Int {
        val ordinal = element.ordinal
        if (entries.getOrNull(ordinal) === element) return ordinal
        return -1
    }
    /**
     * indexOf can only return the ordinal, so first and last match coincide.
     */
    override fun lastIndexOf(element : T) : Int = indexOf(element)
}
