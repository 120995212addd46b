/*
 * Walks a LongArray from the start, one element per next call, and throws NoSuchElementException
 * past the end; both kinds share the same index and bounds test.
 */
package app.core

import java.util.NoSuchElementException

// Kind 0 yields boxed ULong values, any other kind yields plain Long values.
internal class ULongArrayIterator(
    val array: LongArray,
    val kind: Int,
) : Iterator<Any?> {
    var index: Int = 0

  override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < array.size
            else -> index < array.size
        }
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> {
                val i = index
                if (i >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = i + 1
                array[i].toULong()
            }
            else -> {
                // On overrun the post-increment is undone, so index stays at array.size and later
                // calls keep failing the same way.
                try { array[index++] } catch (e: ArrayIndexOutOfBoundsException) {
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
        }
    }
}
