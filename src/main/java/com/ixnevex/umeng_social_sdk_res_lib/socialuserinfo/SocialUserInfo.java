package com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo;

/**
 * The profile a social platform gives after the user allowed the login.
 */
public class SocialUserInfo {

    public String platform;
    public String headURL;
    public String nickName;
    public String sex;
    public String uid;

    public String getPlatform() {
        return platform;
    }

    public String getUID() {
        return uid;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getNickName() {
        return nickName;
    }
}
