/*
 * Presents a LongArray as a read-only collection of unsigned values; membership checks accept only
 * ULong elements, and iteration uses ULongArrayIterator with kind 0, so each element comes back as
 * a boxed ULong.
 */
package app.core

internal class ULongArrayCollection(val storage: LongArray) : Collection<Any?> {
    override val size: Int
        get() = storage.size

    override operator fun contains(element: Any?): Boolean {
        // A plain Long or null never matches, even when its bits are equal.
        if (element !is ULong) return false
        return storage.contains(element.toLong())
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
        return elements.all {
            it is ULong && storage.contains(it.toLong())
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is ULongArrayCollection && storage == other.storage
    }

    override fun hashCode(): Int {
        return storage.contentHashCode()
    }

    override fun isEmpty(): Boolean {
        return storage.isEmpty()
    }

    override fun iterator(): Iterator<Any?> {
        return ULongArrayIterator(storage, 0)
    }

    override fun toString(): String {
        return "ULongArray(storage=${storage.contentToString()})"
    }
}
