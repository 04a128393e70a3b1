/*
 * Lazily builds one shared Volley RequestQueue, using double-checked locking on a volatile field
 * so concurrent first calls create only one queue.
 */
package com.torrorex.photo.facescore.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
    private static volatile RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context c) {
        if (requestQueue == null) {
            synchronized (VolleyHelper.class) {
                if (requestQueue == null) {
                    // Built from the application context so the queue holds no Activity; the
                    // context passed on later calls is ignored.
                    requestQueue = Volley.newRequestQueue(c.getApplicationContext());
                }
            }
        }
        return requestQueue;
    }
}
