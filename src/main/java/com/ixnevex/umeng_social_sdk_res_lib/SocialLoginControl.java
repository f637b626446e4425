/*
 * socialdoOauthVerify asks Umeng for one platform's profile and passes the answer to every
 * listener in a static list shared by the whole process. On success each listener gets the raw
 * map, then a SocialUserInfo built from the uid, name, iconurl and gender keys; on error it gets
 * two error calls; on cancel it gets one loginError with the text "cancel". The hosting Activity
 * must pass its onActivityResult through here, so that the UMShareAPI kept from the last request
 * can finish the platform's answer. deleteSocialLoginSession drops the stored authorisations of
 * WeChat, QQ and Sina.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Intent;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Social login (WeChat, QQ, Sina) through Umeng: asks the platform for the user's profile and tells
 * the registered listeners.
 */
public class SocialLoginControl {

    public interface SocialLoginListener {
        void loginComplete(Map<String, String> data, SHARE_MEDIA platform);

        void loginError(String msg, SHARE_MEDIA platform);

        void getSocialUserInfoComplete(SocialUserInfo info);

        void getSocialuserInfoError();
    }

    /**
     * A copy-on-write list, so a listener may add or remove listeners while it is being called
     * without breaking the loop over the list.
     */
    private static final List<SocialLoginListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the API of the most recent request, and stays null until socialdoOauthVerify has run;
     * until then onActivityResult does nothing.
     */
    private static UMShareAPI shareAPI;

    public static void addSocialLoginListener(SocialLoginListener listener) {
        listeners.add(listener);
    }

    public static void removeSocialLoginListener(SocialLoginListener listener) {
        listeners.remove(listener);
    }

    public static void socialdoOauthVerify(SHARE_MEDIA platform, Activity activity) {
        shareAPI = UMShareAPI.get(activity);
        shareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                SocialUserInfo info = new SocialUserInfo();
                // Uses Locale.ROOT so the result does not depend on the device language; for
                // example, WEIXIN becomes "weixin" even under a Turkish locale.
                info.platform = media.toString().toLowerCase(Locale.ROOT);
                info.uid = data.get("uid");
                info.nickName = data.get("name");
                info.headURL = data.get("iconurl");
                info.sex = data.get("gender");
                for (SocialLoginListener listener : listeners) {
                    listener.loginComplete(data, media);
                    listener.getSocialUserInfoComplete(info);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                for (SocialLoginListener listener : listeners) {
                    listener.loginError(t.getMessage(), media);
                    listener.getSocialuserInfoError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                // A cancel reaches listeners only as loginError; getSocialuserInfoError is not
                // called here.
                for (SocialLoginListener listener : listeners) {
                    listener.loginError("cancel", media);
                }
            }
        });
    }

    public static void deleteSocialLoginSession(Activity activity) {
        for (SHARE_MEDIA media : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA}) {
            UMShareAPI.get(activity).deleteOauth(activity, media, null);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }
}
