/*
 * parse copies a server user object's fields into a UserInfo and keeps the object itself;
 * saveUserInfo writes that object as text under one preferences key. getUserInfo reads the text
 * back and parses it again, so a field survives a restart only through the JSON, and loginOut
 * removes the key. isLogin treats a non-empty userid as signed in. putRongYunToken and
 * putYouZanToken copy a token from the answer's data into the description object, so a later parse
 * and save stores the token with the user.
 */
package com.pelrelia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The logged-in user, kept on the device as the server's user JSON in the shared preferences.
 */
public class UserInfo {

    private static final String PREFS = "user_info";
    private static final String KEY = "user";

    /**
     * Every field starts empty rather than null, so a UserInfo made without parse reads as logged
     * out.
     */
    private String userid = "";
    private String token = "";
    private String mobile = "";
    private String nickname = "";
    private String avatar = "";
    private String username = "";
    private String platform = "";
    private String cmsAccessToken = "";
    private String redites = "";
    private String messageUserId = "";
    public String access_token = "";
    private int livePermission;
    /**
     * Holds the very object parse was given; saveUserInfo writes it whole, so keys that the fields
     * don't cover are stored too.
     */
    private JSONObject json = new JSONObject();

    public static UserInfo getUserInfo(Context context) {
        String text = prefs(context).getString(KEY, null);
        try {
            // When no user is stored, or the stored text is not valid JSON, this returns an empty
            // UserInfo instead of throwing.
            return text == null ? new UserInfo() : parse(new JSONObject(text));
        } catch (Exception e) {
            return new UserInfo();
        }
    }

    public static UserInfo parse(JSONObject json) {
        UserInfo info = new UserInfo();
        info.json = json;
        info.userid = json.optString("userid");
        info.token = json.optString("token");
        info.mobile = json.optString("mobile");
        info.nickname = json.optString("nickname");
        info.avatar = json.optString("avatar");
        info.username = json.optString("username");
        info.platform = json.optString("platform");
        info.cmsAccessToken = json.optString("cms_access_token");
        info.redites = json.optString("redites");
        info.messageUserId = json.optString("message_user_id");
        // Falls back to token when the answer has no access_token; for example, {"token":"t1"}
        // gives access_token "t1".
        info.access_token = json.optString("access_token", info.token);
        info.livePermission = json.optInt("live_permission");
        return info;
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    public boolean isLogin() {
        return userid != null && !userid.isEmpty();
    }

    public void saveUserInfo(Context context) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getUserInfo right after this already sees the new user.
        prefs(context).edit().putString(KEY, json.toString()).apply();
    }

    public static void saveUserInfo(JSONObject description, Context context) {
        if (description != null) {
            parse(description).saveUserInfo(context);
        }
    }

    /** Keeps the IM token that comes beside the user's description. */
    public static void putRongYunToken(JSONObject data, JSONObject description) {
        copy(data, description, "rongyun_token");
    }

    /** Keeps the shop token that comes beside the user's description. */
    public static void putYouZanToken(JSONObject data, JSONObject description) {
        copy(data, description, "youzan_token");
    }

    private static void copy(JSONObject from, JSONObject to, String key) {
        if (from != null && to != null && from.has(key)) {
            try {
                to.put(key, from.opt(key));
            } catch (Exception ignored) {
            }
        }
    }

    public static void loginOut(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserid() { return userid; }
    public String getToken() { return token; }
    public String getMobile() { return mobile; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getUsername() { return username; }
    public String getPlatform() { return platform; }
    public String getCmsAccessToken() { return cmsAccessToken; }
    public String getRedites() { return redites; }
    public String getMessageUserId() { return messageUserId; }
    public int getLivePermission() { return livePermission; }
}
