/*
 * Holds one dated count for a channel stats chart series.
 */
package app.api

data class ChartPoint(val date: String, val count: Int) {
    override fun toString(): String = "TwintyChannelStatsChartPoint(date=$date, count=$count)"
}
