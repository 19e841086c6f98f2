/*
 * Connects the game's purchase flow to the vivo union SDK. init reads a startup config and, after
 * a delay, logs in or only records privacy consent. action throttles taps and then runs this
 * chain: fetch the product over HTTP, create a server order, build a signed VivoPayInfo and call
 * payV2. Transaction numbers from live or recovered payments wait in the static list until
 * callPayBack(1) reports them complete and updates the server order. The static mContext, list and
 * isReOrder are shared with the static miss-order handler, so an instance must be constructed
 * before that handler's dialog can open.
 */
package com.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.play.sdk.Configure;
import com.play.util.Utils;
import com.util.JsUtil;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.AES;
import com.xy.utils.SpUtils;
import com.zl.properties.ICall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayVivo extends IPay {

    /**
     * Static so the static miss-order handler and its dialog can reach the activity. Each new
     * instance overwrites it, and payment callbacks cast it to BaseMain.
     */
    static Activity mContext;
    /**
     * Transaction numbers waiting for reportOrderComplete. A live payment leaves one entry and a
     * recovered batch leaves all of its entries; the list is swapped for a fresh one once
     * reported.
     */
    private static List<String> list = new ArrayList<>();
    /**
     * Passed to reportOrderComplete: false after a live payV2 success, true after orders recovered
     * through the miss-order dialog.
     */
    private static boolean isReOrder = false;



    /**
     * The first four characters of the meta value are dropped; a value shorter than four
     * characters throws during construction.
     */
    private String appId = Configure.getMetaByKey(CmgameApplication.mContext, "VIVO_APP_ID").substring(4);

    private String store_id = Configure.getMetaByKey(CmgameApplication.mContext, "VIVO_STORE_ID").substring(4);
    /**
     * Used unchanged as the key for VivoSignUtils when each payment is signed.
     */
    private String signKey = Configure.getMetaByKey(CmgameApplication.mContext, "VIVO_SIGN_KEY");
    private boolean islogin = false;
    /**
     * 0 makes setLogin open the account login; any other value only records privacy consent. A
     * value of 1 also lets action skip the login check.
     */
    private int intype = 0;
    /**
     * Seconds that init waits before login; stays 0 when the config cannot be read.
     */
    private int time = 0;
    private String openids = "";
    /**
     * Time of the last accepted action call, used for the one-second throttle.
     */
    private long lastClickTime=0;

    /**
     * Set by gameMain so that a login finishing later still queries missed orders.
     */
    private boolean isGame= false;


    public PayVivo(Activity context) {

        mContext = context;
    }

    @Override
    public void init() {

        try {
            // Any failure here (missing key, bad JSON) lands in the empty catch, leaving intype
            // and time at 0, so login runs at once with the account prompt.
            String ins = Configure.getString(mContext, "initial");

            JSONObject object = new JSONObject(ins);
            intype = object.getInt("type");
            time = object.getInt("time");

        } catch (Exception e) {

        }

        // Returning users always take the consent-only path, whatever the config says.
        if(Configure.isOldUser(mContext)){
            intype=1;
        }

        // With time 5, login is posted 5000 ms later on the looper of the thread that called init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                login();

            }
        }, time * 1000L);

    }

    private void login() {

        // The account, real-name and channel calls run only 3000 ms after this SDK init.
        CmgameApplication.initSdk(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setLogin();
                getRealNameInfo();
                getChannelInfo();

            }
        }, 3000);

    }

    @Override
    public void exit(ExitListener listener) {

        // Without a login the SDK exit dialog is skipped and the app's exit ad path runs instead.
        if (islogin) {
            VivoUnionSDK.exit(mContext, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {

                    // Only a confirmed exit finishes the activity; cancelling leaves it running.
                    mContext.finish();
                }

                @Override
                public void onExitCancel() {

                }
            });

        } else {

            Configure.exitAd(mContext, false);
        }

    }


    public void setJump() {
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
    }

    /**
     * Also called by the retry button in setTips, so the account callback is registered again on
     * every retry.
     */
    private void setLogin() {

        VivoUnionSDK.registerAccountCallback(mContext, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String vivoUserName, String openId, String authToken) {
                islogin = true;
                // The openId is needed later both for missed-order queries and as the extUid on
                // every VivoPayInfo.
                openids = openId;

                // If gameMain ran before login finished, this runs the missed-order query that
                // gameMain had to skip.
                if(isGame){

                    VivoUnionSDK.queryMissOrderResult(openids);
                }

                AdReqUtils.getInstance().getPlatform();
            }

            @Override
            public void onVivoAccountLogout(int i) {

            }

            @Override
            public void onVivoAccountLoginCancel() {

                // A cancelled login shows a toast, then the retry dialog.
                Toast.makeText(mContext, mContext.getString(Utils.getStringId(mContext, "vivo_login_cancel")), Toast.LENGTH_SHORT).show();
                setTips();
            }
        });

        if (intype == 0) {

            VivoUnionSDK.login(mContext);

        } else {

            VivoUnionSDK.onPrivacyAgreed(mContext);

        }
    }

    private void getRealNameInfo() {

        VivoUnionSDK.getRealNameInfo(mContext, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isShowRealName, int minAccess) {

                Log.i("=========RealNameInfo", isShowRealName + "==" + minAccess);
            }

            @Override
            public void onGetRealNameInfoFailed() {

            }
        });

    }


    private void getChannelInfo() {

        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {

                Log.d("==========", "channelInfo=" + channelInfo);
            }
        });

    }

    /**
     * Static and registered with the application context, so it can be set up before any instance
     * exists. The handler shows the dialog only when the SDK reports at least one order.
     */
    public static void getOrderEvent() {

        VivoUnionSDK.registerMissOrderEventHandler(CmgameApplication.mContext, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                //在这里补单
                if (list != null && list.size() > 0) {
                    sendCompleteOrderNotification(list);
                }
            }
        });
    }

    private void setTips() {

        // With isCertification open, a cancelled login gets no dialog, and the user stays logged
        // out until action calls login again.
        if (Configure.isOpen(mContext, "isCertification")) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The dialog cannot be cancelled. The negative button retries setLogin; the positive one
        // finishes the activity and ends the process with System.exit(0).
        builder.setCancelable(false).setTitle("登录提示").setMessage("您没有登录成功，是否重新登录 ?").setNegativeButton(" 重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setLogin();
            }
        }).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mContext.finish();

                System.exit(0);
            }
        }).create().show();

    }





    @Override
    public void action(final int code, ICall icall) {

        // Taps within 1000 ms of the last accepted one are dropped: if a tap is accepted at
        // t=1000, one at 1900 is ignored and one at 2100 goes through.
        if ((System.currentTimeMillis() - lastClickTime)<1000 ) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        // When the user is not logged in and not in consent-only mode, the tap re-runs login (SDK
        // init plus the 3 s wait) instead of buying, so the user must tap again.
        if(!islogin&&intype!=1){

            login();

        }else {

            getGameGoodsID(code);
        }

    }


    @Override
    public void gameMain() {
        isGame=true;

        // The query needs a known openId; without one, the login callback performs it later
        // through isGame.
        if (islogin&&(openids!=null&&!openids.equals(""))) {
            VivoUnionSDK.queryMissOrderResult(openids);

        }

    }

    @Override
    public void callPayBack(int i) {

        // Only 1 triggers completion. An empty list means nothing is pending, so there is no
        // report and no server update.
        if(i==1){

            if(list.isEmpty()){

                return;
            }

            // The SDK is told which transactions were delivered, with isReOrder telling live from
            // recovered ones. The list is then replaced so they are not reported twice.
            VivoUnionSDK.reportOrderComplete(list, isReOrder);
            list = new ArrayList<>();
            // The stored order is marked with status 4 on the server, then the stored orderSn is
            // cleared.
            setUpAppOrder(SpUtils.getStr(mContext,"orderSn"),4);
            SpUtils.put(mContext,"orderSn","");

        }
    }



    /**
     * The result code picks the branch. 0 is success; -1 and -100 only clear the stored orderSn
     * and log; any other code shows a toast and reports failure to the game.
     */
    public void setPay(int actionid, String orderSn, VivoPayInfo payInfo) {

        VivoUnionSDK.payV2(mContext, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo resultInfo) {

                if (code == 0) {

                    // Only this transaction is kept, so callPayBack reports exactly this payment.
                    list.clear();
                    list.add(resultInfo.getTransNo());
                    isReOrder = false;

                    ((BaseMain) mContext).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {

                            // An islib() value of 2 selects the two-argument callback; anything
                            // else gets the three-argument one with a message.
                            if(JsUtil.islib()==2){

                                BaseMain.payCallResult(actionid,true);
                            }else {

                                BaseMain.payResultCall(actionid, true, "支付成功");
                            }

                            // Marks the server order as status 1; callPayBack later moves it to
                            // status 4.
                            setUpAppOrder(orderSn,1);
                        }
                    });

                } else if (code == -1) {

                    // The -1 and -100 branches clear the order but never call back into the game,
                    // so the game receives no result for these codes.
                    SpUtils.put(mContext,"orderSn","");

                    Log.e("==========", "未知状态，取消支付");

                } else if (code == -100) {

                    SpUtils.put(mContext,"orderSn","");

                    Log.e("==========", "未知状态，请查询订单");

                } else {

                    SpUtils.put(mContext,"orderSn","");

                    Toast.makeText(mContext, mContext.getString(Utils.getStringId(mContext, "vivo_pay_error")), Toast.LENGTH_SHORT).show();

                    ((BaseMain) mContext).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if(JsUtil.islib()==2){

                                BaseMain.payCallResult(actionid,false);

                            }else {

                                BaseMain.payResultCall(actionid, false, "支付失败");

                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Parsing stops at the first missing key, so later fields keep their defaults. For example,
     * JSON without "price" leaves amount at 0, sent as "0".
     */
    private VivoPayInfo createPayInfo(String orderSn,String sendcontent) {

        String orderTitle ="";
        String orderDesc ="";

        int amount=0;

        try {

            JSONObject object = new JSONObject(sendcontent);

            orderTitle = object.getString("name");

            orderDesc = object.getString("goodsDesc");

            amount = object.getInt("price");

        }catch (Exception e){


        }

        // These five values are what gets signed, so any change to the builder fields below must
        // be mirrored here or the signature will not match.
        HashMap<String, String> payParams = new HashMap<>();
        payParams.put("appId", appId);
        payParams.put("cpOrderNumber", orderSn);
        payParams.put("orderAmount", amount + "");
        payParams.put("productDesc", orderDesc);
        payParams.put("productName", orderTitle);

        return new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(orderSn)
                .setOrderAmount(amount + "")
                .setProductDesc(orderDesc)
                .setProductName(orderTitle)
                .setVivoSignature(VivoSignUtils.getVivoSign(payParams, signKey))
                .setExtUid(openids)
                .build();
    }


    /**
     * The single-button, non-cancelable dialog makes the user confirm. Confirming loads every
     * recovered transaction number, marks the batch as a reorder and asks the game to deliver the
     * product.
     */
    public static void sendCompleteOrderNotification(final List<OrderResultInfo> infoList) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(mContext.getString(Utils.getStringId(mContext, "vivo_tips_title")))
                .setMessage(mContext.getString(Utils.getStringId(mContext, "vivo_tips_message")))
                .setNegativeButton(mContext.getString(Utils.getStringId(mContext, "vivo_tips_dang")),

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                list.clear();
                                isReOrder = true;

                                for (OrderResultInfo info : infoList) {
                                    list.add(info.getTransNo());
                                }

                                ((BaseMain) mContext).runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The action code comes from the latest getGoodsSend call,
                                        // and one code serves the whole recovered batch.
                                        BaseMain.payResultByLost(SpUtils.getInt(mContext, "pay_actioncode"));
                                    }
                                });

                            }
                        }


                ).setCancelable(false).create().show();
    }


    /**
     * First of two requests. Only a response with code 200 continues: its data is AES-decoded into
     * product JSON and passed to getGoodsSend. Other codes, parse errors and network failures just
     * stop, at most with a log line.
     */
    private void getGameGoodsID(int code){

        AdReqUtils.getInstance().getGameGoodsID(code+"", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                Log.i("------------>查询商品成功",""+response);

                try{
                    JSONObject object = new JSONObject(response);

                    if(object.getInt("code")==200){

                        String sendcontent = AES.decode(object.getString("data"));

                        getGoodsSend(code,sendcontent);

                    }
                }catch (Exception e){

                }
            }

            @Override
            public void OnFailure(String error) {

                Log.i("------------>查询商品失败",""+error);
            }
        });
    }

    private void getGoodsSend(int code, String sendcontent){
        AdReqUtils.getInstance().getGoodsSend(code+"", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                Log.i("------------>创建订单成功",""+response);

                try{

                    // Saved before the response is checked, so even a failed order creation
                    // replaces the code that missed-order recovery delivers.
                    SpUtils.put(mContext,"pay_actioncode",code);

                    JSONObject object = new JSONObject(response);

                    if(object.getInt("code")==200){


                        String orderContent = AES.decode(object.getString("data"));

                        JSONObject orderObject = new JSONObject(orderContent);

                        String orderSn = orderObject.getString("orderSn");

                        // Persisted so callPayBack can update this order after the game confirms
                        // delivery, and so a failed payment can clear it.
                        SpUtils.put(mContext,"orderSn",orderSn);

                        VivoPayInfo payInfo = createPayInfo(orderSn, sendcontent);

                        setPay(code ,orderSn, payInfo);
                    }
                }catch (Exception e){


                }
            }

            @Override
            public void OnFailure(String error) {

                Log.i("------------>创建订单失败",""+error);
            }
        });
    }

    /**
     * Status 1 is sent after a successful payV2 and 4 after completion is reported. The server
     * reply is only logged.
     */
    private void setUpAppOrder(final String orderSn , int status){

        AdReqUtils.getInstance().setUpAppOrder(orderSn, status, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                Log.i("------------>修改订单成功",""+response);
            }

            @Override
            public void OnFailure(String error) {

                Log.i("------------>消耗失败",""+error);
            }
        });
    }




}
