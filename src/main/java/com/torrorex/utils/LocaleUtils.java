package com.torrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public class LocaleUtils {
    private static final String PREFS = "locale_utils";
    private static final String KEY_UID = "uid";

    /** A random id made on first use and kept in preferences, so it stays the same for this install. */
    public static synchronized String getUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    /** True when the default locale's language is Chinese. */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
