/*
 * Parses the JS_LIB manifest value as an int, throwing NumberFormatException when it is absent or
 * not a number.
 */
package com.util;

import com.game.main.CmgameApplication;
import com.play.sdk.Configure;

public class JsUtil {

    public static int islib() {

        return Integer.parseInt(Configure.getMetaByKey(CmgameApplication.mContext, "JS_LIB"));
    }
}
