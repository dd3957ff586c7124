package com.prinenex;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message to the user.
 */
public class Message {
    /**
     * Toast needs a Looper on the calling thread, so call this from the main thread.
     */
    public static void message(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
