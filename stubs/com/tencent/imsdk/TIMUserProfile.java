/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): a user's profile. An account made here (by its first login) has
 * no nickname or face set.
 */
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    private String nickName = "";
    private String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
