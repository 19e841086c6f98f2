/*
 * Stores and reads strings and ints in the private preferences file "game"; apply writes to disk
 * in the background, but reads see the value at once.
 */
package com.xy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences sp(Context context) {

        return context.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {

        sp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {

        sp(context).edit().putInt(key, value).apply();
    }

    public static String getStr(Context context, String key) {

        return sp(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {

        // A key stored as a string, as all platform settings are, throws ClassCastException here.
        return sp(context).getInt(key, 0);
    }
}
