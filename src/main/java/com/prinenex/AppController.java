package com.prinenex;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue every screen sends its API calls through. With the system property
 * api.base set (for example http://127.0.0.1:8080/api/), each http(s)://host/api/ URL is sent to that
 * base instead, with spaces encoded; unset, URLs go out as written.
 */
public class AppController {
    private static AppController instance;
    private final RequestQueue requestQueue;

    private AppController(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(url -> {
            String base = System.getProperty("api.base");
            return base == null ? url : url.replaceFirst("^https?://[^/]+/api/", base).replace(" ", "%20");
        }));
    }

    /**
     * Synchronized so two threads can't each build a queue. The queue keeps the application
     * context, never the caller's.
     */
    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
