// Stand-in for the vivo union SDK: a local account signs in, payment answers unpaid. Only tests set
// `paid` (payV2 pays; the order is missed until reported) and `cancelLogin`.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {

    public static boolean paid, cancelLogin, reOrder;
    public static final List<OrderResultInfo> orders = new ArrayList<>();
    public static final List<String> reported = new ArrayList<>();
    public static VivoConstants.JumpType jumped;
    private static MissOrderEventHandler missOrderHandler;
    private static VivoAccountCallback accountCallback;

    /**
     * Does nothing in this stub, unlike the vivo SDK, which initialises itself with the app id.
     */
    public static void initSdk(Context context, String appId, boolean isDebug) {
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        Log.i("VivoUnionSDK", "login, cancelled: " + cancelLogin);
        if (cancelLogin) {
            accountCallback.onVivoAccountLoginCancel();
        } else {
            accountCallback.onVivoAccountLogin("player", "local-" + activity.getPackageName(), "local-token");
        }
    }

    public static void onPrivacyAgreed(Activity activity) {
        Log.i("VivoUnionSDK", "onPrivacyAgreed");
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoSucc(false, 0);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    /**
     * Confirms at once in this stub, unlike the vivo SDK, which first shows the player an exit
     * dialog.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    public static void jumpTo(VivoConstants.JumpType type) {
        jumped = type;
    }

    // -2: a failure, neither cancelled (-1) nor unknown (-100).
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (!paid) {
            callback.onVivoPayResult(-2, null);
            return;
        }
        OrderResultInfo info = new OrderResultInfo(payInfo, "VT" + (orders.size() + 1));
        orders.add(info);
        callback.onVivoPayResult(0, info);
    }

    public static void queryMissOrderResult(String openId) {
        List<OrderResultInfo> missed = new ArrayList<>();
        for (OrderResultInfo info : orders) {
            if (!reported.contains(info.getTransNo())) {
                missed.add(info);
            }
        }
        missOrderHandler.process(missed);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isReOrder) {
        reported.addAll(transNos);
        reOrder = isReOrder;
    }
}
