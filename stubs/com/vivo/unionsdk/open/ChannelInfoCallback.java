// vivo union SDK stand-in: see VivoUnionSDK.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {

    void onReadResult(String channelInfo);
}
