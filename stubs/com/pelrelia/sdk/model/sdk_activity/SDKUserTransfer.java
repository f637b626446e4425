/* Stand-in for the Morefun SDK module (not in this tree): a plain stand-in for its user refresh. */
package com.pelrelia.sdk.model.sdk_activity;

public class SDKUserTransfer {

    public static void refreshMorefunUser() {
    }
}
