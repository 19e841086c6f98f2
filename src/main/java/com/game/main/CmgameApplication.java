/*
 * Keeps the application context in a static field for code that has none, and sets up the vivo SDK
 * from manifest data.
 */
package com.game.main;

import android.app.Application;
import android.content.Context;

import com.play.sdk.Configure;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class CmgameApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
    }

    public static void initSdk(boolean isDebug) {

        // Drops the first four characters of VIVO_APP_ID; a value shorter than four, such as ""
        // when metadata is missing, throws.
        VivoUnionSDK.initSdk(mContext, Configure.getMetaByKey(mContext, "VIVO_APP_ID").substring(4), isDebug);

        PayVivo.getOrderEvent();
    }
}
