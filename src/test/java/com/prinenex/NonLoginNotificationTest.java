/*
 * Tests the reminder form opened from the non-login dashboard's drawer. Empty fields are refused
 * one at a time and in order. A full save posts a CalendarEvent record, schedules an alarm at the
 * picked moment and closes on OK. A failed post hides the progress bar and shows a toast. picker
 * and fill work through the real date and time dialogs, so the date and time text comes from the
 * dialogs' listeners rather than from typing.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.prinenex.non_login_dashboard.NonLoginDashboard;
import com.prinenex.non_login_dashboard.NonLoginNotification;
import com.prinenex.standin.ApiStandIn;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NonLoginNotificationTest extends ScreenTest {

    /** Opens the reminder screen from the dashboard's drawer item, as the app does. */
    private NonLoginNotification open() {
        // Role "0" is the role that MainActivityTest sends to NonLoginDashboard.
        signIn(OTHER_ID, "0");
        NonLoginDashboard dashboard = Robolectric.buildActivity(NonLoginDashboard.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_non_login_notification, 0);
        return Robolectric.buildActivity(NonLoginNotification.class, started(dashboard)).setup().get();
    }

    /** Taps the field and returns the picker dialog it opens. */
    private static AlertDialog picker(View root, int field) {
        root.findViewById(field).performClick();
        // Running the main looper's pending work makes sure the dialog is shown before the latest
        // one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void eachEmptyFieldIsRefusedInOrder() {
        NonLoginNotification screen = open();
        View root = screen.findViewById(android.R.id.content);
        int[] fields = {R.id.etTitle, R.id.etContent, R.id.txv_date, R.id.txv_time};
        String[] messages = {"Please enter title.", "Please enter description.", "Please select date.", "Please select time."};
        // Each pass clicks, expects the message for the first field still empty, then fills that
        // field with "x". The last fill is never followed by a click, so nothing is posted.
        for (int i = 0; i < fields.length; i++) {
            root.findViewById(R.id.btnNotify).performClick();
            assertEquals(messages[i], toast());
            type(root, fields[i], "x");
        }
        assertTrue(ApiStandIn.records("CalendarEvent").isEmpty());
    }

    /** Fills the form with a reminder for 05-Mar-2031 9:05 and returns the time picker last shown. */
    private static TimePickerDialog fill(View root) {
        type(root, R.id.etTitle, "Hearing");
        type(root, R.id.etContent, "Bring the documents");
        DatePickerDialog date = (DatePickerDialog) picker(root, R.id.txv_date);
        // Calendar months count from zero, so MARCH is 2, and the field shows it as "05-Mar-2031".
        date.updateDate(2031, Calendar.MARCH, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog time = (TimePickerDialog) picker(root, R.id.txv_time);
        // 9:05 shows as "9:5" because the screen does not pad the minutes.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return time;
    }

    @Test
    public void saveStoresEventAndSetsReminderAtPickedMoment() {
        NonLoginNotification screen = open();
        View root = screen.findViewById(android.R.id.content);
        TimePickerDialog time = fill(root);
        assertEquals("05-Mar-2031", text(root, R.id.txv_date));
        assertEquals("9:5", text(root, R.id.txv_time));

        root.findViewById(R.id.btnNotify).performClick();
        // A latest dialog that is no longer the time picker means the reply dialog has appeared.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != time);
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Event \"Hearing\" saved for 05-Mar-2031 9:5.", shadowOf(reply).getMessage());
        JsonObject sent = ApiStandIn.records("CalendarEvent").get(0);
        // The posted record's user id is checked as the string "1002", and the description is
        // checked as typed.
        assertEquals("1002", sent.get("UserId").getAsString());
        assertEquals("Bring the documents", sent.get("description").getAsString());
        // The screen's seconds stay in the reminder, so compare whole minutes.
        long alarm = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
        // Integer division by 60000 truncates both values to whole minutes, so a trigger 30
        // seconds after 9:05 still gives the same quotient.
        assertEquals(new GregorianCalendar(2031, Calendar.MARCH, 5, 9, 5).getTimeInMillis() / 60000, alarm / 60000);
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the OK handler's posted work, so the finish has happened before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedSaveHidesTheProgressAndSaysSo() {
        NonLoginNotification screen = open();
        View root = screen.findViewById(android.R.id.content);
        fill(root);
        // A session whose token the server no longer knows: the post fails.
        new SharedPreferenceData(screen).createUserDetail("expired", true, OTHER_ID, "0");
        root.findViewById(R.id.btnNotify).performClick();
        // The progress bar going GONE marks the end of the failed post, when the toast is shown.
        waitUntil(() -> root.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Please contact to administrator", toast());
    }
}
