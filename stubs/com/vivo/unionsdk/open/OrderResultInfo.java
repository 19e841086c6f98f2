// vivo union SDK stand-in: see VivoUnionSDK.
package com.vivo.unionsdk.open;

public class OrderResultInfo {

    public final VivoPayInfo payInfo;
    private final String transNo;

    OrderResultInfo(VivoPayInfo payInfo, String transNo) {
        this.payInfo = payInfo;
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}
