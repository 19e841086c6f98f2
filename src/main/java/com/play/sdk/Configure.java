/*
 * Reads manifest metadata and saved preferences for the app: on/off flags, a first-run marker and
 * activity exit.
 */
package com.play.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.xy.utils.SpUtils;

public class Configure {

    public static String getMetaByKey(Context context, String key) {

        try {
            // A key missing from existing metadata gives "null" through String.valueOf; missing
            // metadata or a failed package lookup gives "" from the catch.
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getString(Context context, String key) {

        return SpUtils.getStr(context, key);
    }

    public static boolean isOpen(Context context, String key) {

        // Only the exact string "1" counts as open; a missing key reads as "" and is closed.
        return "1".equals(getString(context, key));
    }

    public static boolean isOldUser(Context context) {

        // Reads before marking, so the first call ever returns false and every later call returns
        // true.
        boolean isOld = SpUtils.getInt(context, "old_user") == 1;
        SpUtils.put(context, "old_user", 1);
        return isOld;
    }

    public static void exitAd(Activity activity, boolean isAd) {

        activity.finish();
    }
}
