/*
 * Opens a time picker set to the current device time, in 24-hour or 12-hour form as the system
 * setting says, and reports the chosen time to the host activity.
 */
package com.prinenex;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * The host activity must implement TimePickerDialog.OnTimeSetListener; otherwise the cast in
 * onCreateDialog throws ClassCastException when the dialog is built.
 */
public class TimePickerFragment extends DialogFragment {

    //Create time picker
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Initialize calender
        Calendar calendar = Calendar.getInstance();

        //Initialize hour
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        //Initialize Minute
        int minute = calendar.get(Calendar.MINUTE);

        //Create time picker dailog
        return new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(), hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
