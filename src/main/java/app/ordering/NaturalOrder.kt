/*
 * Compares values by their natural Comparable order. Kind 0 sorts ascending, and any other kind
 * sorts descending by swapping the operands.
 */
package app.ordering

class NaturalOrder(val kind: Int) : Comparator<Any?> {
  override fun compare(a: Any?, b: Any?): Int =
    when (kind) {
      0 -> (a as Comparable<Any>).compareTo(b as Comparable<Any>)
      else -> (b as Comparable<Any>).compareTo(a as Comparable<Any>)
    }

  /**
   * reversed returns the opposite shared companion instance rather than wrapping this comparator.
   */
  override fun reversed(): Comparator<Any?> =
    when (kind) {
      0 -> DESCENDING as Comparator<Any?>
      else -> ASCENDING as Comparator<Any?>
    }

  companion object {
    val ASCENDING: Comparator<Comparable<Any>> = NaturalOrder(0) as Comparator<Comparable<Any>>
    val DESCENDING: Comparator<Comparable<Any>> = NaturalOrder(1) as Comparator<Comparable<Any>>
  }
}
