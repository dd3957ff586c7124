package com.prinenex;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the API's dates (yyyy-MM-dd'T'HH:mm:ss) into the dd-MMM-yyyy form the screens show; text it
 * can't read is returned as it came.
 */
public class ConvertDateFormatModel {
    Context context;

    public ConvertDateFormatModel(Context context) {
        this.context = context;
    }

    public String convertDateFormat(String date) {
        try {
            // Locale.ENGLISH keeps month names English in any device language. The time of day is
            // dropped, and text after the seconds is ignored.
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException e) {
            // Null input is returned unchanged, as null.
            return date;
        }
    }
}
