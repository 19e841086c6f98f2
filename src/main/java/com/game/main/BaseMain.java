/*
 * Android activity that builds a PayVivo as the shared static pay object on create and hands the
 * back key to its exit. Its static result hooks only log, so tests read them from the log.
 */
package com.game.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BaseMain extends Activity {

    /**
     * Null until the first onCreate; each new activity replaces it, so callers always reach the
     * latest one.
     */
    public static IPay pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pay = new PayVivo(this);
        pay.init();
    }

    @Override
    public void onBackPressed() {

        pay.exit(null);
    }

    public void runOnGLThread(Runnable runnable) {

        // Runs the task on the UI thread; no separate GL thread exists here.
        runOnUiThread(runnable);
    }

    public static void payResultCall(int actionCode, boolean success, String msg) {

        Log.i("BaseMain", "payResultCall " + actionCode + " " + success + " " + msg);
    }

    public static void payCallResult(int actionCode, boolean success) {

        Log.i("BaseMain", "payCallResult " + actionCode + " " + success);
    }

    public static void payResultByLost(int actionCode) {

        Log.i("BaseMain", "payResultByLost " + actionCode);
    }
}
