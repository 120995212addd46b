/*
 * Chains a date picker into a time picker. When a date is chosen, it opens a TimePickerDialog
 * preset to the calendar's current hour and minute. It also gives DateTimeSetListener the chosen
 * year, month and day, together with the zone, base date-time, context and onPicked callback, so
 * that listener can finish the selection.
 */
package app.ui.chat;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import kotlin.jvm.functions.Function1;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;

public final class DateTimePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Context context;
    public final Calendar calendar;
    public final ZoneId zone;
    public final ZonedDateTime dateTime;
    public final Function1 onPicked;

    public DateTimePickerListener(Context context, Calendar calendar, ZoneId zone, ZonedDateTime dateTime, Function1 onPicked) {
        this.context = context;
        this.calendar = calendar;
        this.zone = zone;
        this.dateTime = dateTime;
        this.onPicked = onPicked;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {

        Calendar calendar = this.calendar;
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so a calendar at 14:05 preselects
        // hour 14 and minute 5. The month received from DatePicker is zero-based, as in Calendar.
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        // The final true selects the 24-hour clock view.
        new TimePickerDialog(this.context, new DateTimeSetListener(year, month, day, this.zone, this.dateTime, this.context, this.onPicked), hour, minute, true).show();
    }
}
