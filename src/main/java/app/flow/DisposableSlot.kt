/*
 * Lets a buffered value be withdrawn: dispose clears this entry's ring-buffer slot under the
 * owner's lock, then calls the owner's cleanup.
 */
package app.flow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

class DisposableSlot(
    val owner: LoadSessionWorker,
    val sequence: Long,
    val value: Any?,
    val handle: CancellableContinuation<Any?>,
) : DisposableHandle {
    override fun dispose() {
        synchronized(owner) {
            if (sequence < owner.headIndex()) {
                return
            }
            val slots = checkNotNull(
                owner.buffer)
            val lastIndex = slots.size - 1
            // Masking with size - 1 assumes a power-of-two size; for example, sequence 13 in 8
            // slots lands at index 5.
            val slot = (sequence.toInt() and lastIndex)
            // Another entry may now hold this slot, so it is left alone.
            if (slots[slot] !== this) {
                return
            }
            FlowUtils.setSlot(slots, sequence, FlowUtils.sentinel)
            owner.cleanup()
        }
    }
}
