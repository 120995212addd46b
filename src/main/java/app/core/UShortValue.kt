/*
 * Wraps a Short read as unsigned: masking with 0xFFFF makes -1 compare and print as 65535.
 */
package app.core

inline class UShortValue(val value: Short) : Comparable<UShortValue> {
    override operator fun compareTo(other: UShortValue): Int = (value.toInt() and 0xffff).compareTo(other.value.toInt() and 0xffff)

    override fun toString(): String = (value.toInt() and 0xFFFF).toString()
}
