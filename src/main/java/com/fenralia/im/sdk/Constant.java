package com.fenralia.im.sdk;

/**
 * The IM app's SDKAppID and UserSig, which TRTC rooms use as well; the Application fills them from
 * the im_app_id and im_sign settings.
 */
public class Constant {
    public static String ImAppId;
    public static String ImSign;
}
