/*
 * Singleton client for the game server: each request is SERVER_URL from the manifest plus a path,
 * sent through HttpReqUtils. getPlatform decrypts the returned settings and stores each one in
 * preferences, where Configure reads them. The other methods pass the caller's callback straight
 * through.
 */
package com.xy.httpreq;

import android.util.Log;

import com.game.main.CmgameApplication;
import com.play.sdk.Configure;
import com.xy.utils.AES;
import com.xy.utils.SpUtils;

import org.json.JSONObject;

import java.util.Iterator;

public class AdReqUtils {

    private static final AdReqUtils instance = new AdReqUtils();

    public static AdReqUtils getInstance() {

        return instance;
    }

    private String url(String path) {

        // No separator is added, so SERVER_URL must end with '/'; missing metadata yields a URL
        // that fails and reaches OnFailure.
        return Configure.getMetaByKey(CmgameApplication.mContext, "SERVER_URL") + path;
    }

    public void getPlatform() {

        HttpReqUtils.get(url("platform"), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                try {
                    // The reply's data field is AES text holding a JSON object; bad JSON or a
                    // failed decrypt goes to OnFailure with the raw reply.
                    JSONObject data = new JSONObject(AES.decode(new JSONObject(response).getString("data")));
                    Log.i("------------>平台配置", "" + data);
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Nested values are stored as their JSON text, so initial becomes
                        // {"type":0,"time":2}; keys saved before a failure stay saved.
                        SpUtils.put(CmgameApplication.mContext, key, data.get(key).toString());
                    }
                } catch (Exception e) {
                    OnFailure(response);
                }
            }

            @Override
            public void OnFailure(String error) {

                Log.i("------------>平台配置失败", "" + error);
            }
        });
    }

    public void getGameGoodsID(String id, HttpReqUtils.HttpCallBack callBack) {

        HttpReqUtils.get(url("goods/" + id), callBack);
    }

    public void getGoodsSend(String id, HttpReqUtils.HttpCallBack callBack) {

        HttpReqUtils.get(url("order/" + id), callBack);
    }

    public void setUpAppOrder(String orderSn, int status, HttpReqUtils.HttpCallBack callBack) {

        HttpReqUtils.get(url("status/" + orderSn + "/" + status), callBack);
    }
}
