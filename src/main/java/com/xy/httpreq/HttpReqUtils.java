/*
 * Runs an HTTP GET on a new thread and posts either the whole body or the error text to the
 * callback on the main thread.
 */
package com.xy.httpreq;

import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.Scanner;

public class HttpReqUtils {

    public interface HttpCallBack {

        void onSuccess(String response);

        void OnFailure(String error);
    }

    public static void get(final String url, final HttpCallBack callBack) {

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {

                try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    // \A matches only the start of input, so next() returns the entire body; an
                    // empty body throws and is reported as a failure.
                    final String response = scanner.useDelimiter("\\A").next();
                    handler.post(() -> callBack.onSuccess(response));
                } catch (final Exception e) {
                    // HTTP error statuses make openStream throw, so they arrive here as exception
                    // text.
                    handler.post(() -> callBack.OnFailure(e.toString()));
                }
            }
        }).start();
    }
}
