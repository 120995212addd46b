/*
 * Combines a time picked in a TimePickerDialog with a preset date and zone, then either reports it
 * as an ISO-8601 instant string through onPicked or shows a toast when it falls outside the
 * allowed window.
 */
package app.ui.chat

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import android.widget.Toast
import java.time.ZoneId
import java.time.ZonedDateTime

class DateTimeSetListener(
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val zone: ZoneId,
    private val minDate: ZonedDateTime,
    private val context: Context,
    private val onPicked: (String) -> Unit,
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(picker: TimePicker?, hour: Int, minute: Int) {
        // month is zero-based, so month 0 becomes January.
        val t = ZonedDateTime.of(year, month + 1, day, hour, minute, 0, 0, zone)
        when {
            // isBefore is strict, so exactly minDate plus one minute is accepted.
            t.isBefore(minDate.plusMinutes(1)) ->
                Toast.makeText(context, "Выберите время хотя бы через 1 минуту", Toast.LENGTH_SHORT).show()
            t.isAfter(minDate.plusDays(90)) ->
                Toast.makeText(context, "Максимум 90 дней вперёд", Toast.LENGTH_SHORT).show()
            else -> onPicked(t.toInstant().toString())
        }
    }
}
