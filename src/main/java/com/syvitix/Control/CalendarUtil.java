package com.syvitix.Control;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Events in the phone's calendar (the first calendar it holds), with an alert before the start.
 */
public class CalendarUtil {

    /**
     * Adds an event from startMillis to endMillis with an alert nRemindMinutes before its start.
     * Returns 1 when the event and its alert are stored, 0 when there is no calendar or the
     * calendar refuses them.
     */
    public static int addCalendarEvent(Context context, String szTitle, String szDescription,
                                       long startMillis, long endMillis, int nRemindMinutes) {
        ContentResolver cr = context.getContentResolver();
        long nCalendarId = -1;
        Cursor c = cr.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                nCalendarId = c.getLong(0);
            }
            c.close();
        }
        if (nCalendarId < 0) {
            return 0;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, nCalendarId);
        event.put(CalendarContract.Events.TITLE, szTitle);
        event.put(CalendarContract.Events.DESCRIPTION, szDescription);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        event.put(CalendarContract.Events.DTEND, endMillis);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return 0;
        }

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, nRemindMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null ? 1 : 0;
    }
}
