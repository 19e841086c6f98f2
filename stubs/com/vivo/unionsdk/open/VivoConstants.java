// vivo union SDK stand-in: see VivoUnionSDK.
package com.vivo.unionsdk.open;

public class VivoConstants {

    public enum JumpType { FORUM }
}
