/*
 * A channel message queued for later publishing, with its time and display label.
 */
package app.api

data class ScheduledChannelMessage(
    val id: String,
    val text: String,
    val scheduledPublishAt: String,
    val timeLabel: String
)
