// vivo union SDK stand-in: see VivoUnionSDK.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int code, OrderResultInfo resultInfo);
}
