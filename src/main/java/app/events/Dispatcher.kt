package app.events

import app.callbacks.Listener
import app.requests.ListenerRegistry
import app.results.ResultSink

/**
 * Listener that routes a result according to [tag].
 *
 * @property target The listener (tag 0), the [ResultSink] (tag 1) or the registry key (any other tag).
 * @property tag 0 forwards the result to a listener, 1 hands it to a [ResultSink], any other value
 * delivers it to every listener pending under the key.
 */
class Dispatcher(var target: Any? = null, val tag: Int = 0) : Listener
{
	override fun onResult(result: Any?)
	{
		when (tag)
		{
			// A tag of 0 with no target throws NullPointerException instead of dropping the
			// result.
			0 -> (target as Listener? ?: throw NullPointerException("Listener is not set.")).onResult(result)
			1 -> {

				// A missing result is reported with failure code -3.
				(target as ResultSink).handleResult(result as Result<Any?>? ?: Result(-3))

			}
			else -> {

				// A non-null result that is not a Result fails this cast before the lock is taken.
				val typed = result as Result<Any?>?

				// Takes the pending listeners for the key under the lock, then notifies them outside it.
				val arr = synchronized(ListenerRegistry.lock)
				{

					// With no listeners pending under the key, onResult returns here and nobody is
					// notified.
					val arr = ListenerRegistry.map.get(target as String?) as ArrayList<*>? ?: return
					// Removing the entry makes each key deliver once; a later result for it finds
					// nothing.
					ListenerRegistry.map.remove(target as String?)
					arr

				}

				for(i in 0 until arr.size)
				{

					(arr[i] as Listener).onResult(typed)

				}

			}
		}
	}
}
