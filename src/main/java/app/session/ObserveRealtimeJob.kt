/*
 * Collects the model's realtime event flow into an AppEventCollector built with 3, suspending
 * while collection lasts.
 */
package app.session

import me.twin.app.AppViewModel

internal class ObserveRealtimeJob(private val model: AppViewModel) {
    suspend fun run() {
        model.realtime.events.collect(AppEventCollector(model, 3))
    }
}
