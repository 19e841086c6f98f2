// vivo union SDK stand-in: see VivoUnionSDK.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean isShowRealName, int minAccess);

    void onGetRealNameInfoFailed();
}
