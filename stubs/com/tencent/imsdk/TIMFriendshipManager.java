/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): profile look-ups, answered from the accounts this process knows
 * (those that have logged in); an unknown account is an error, as the IM server answers it.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TIMFriendshipManager {
    static final int ERR_ACCOUNT_NOT_FOUND = 70107;
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    final Map<String, TIMUserProfile> profiles = new ConcurrentHashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return profiles.get(identifier);
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> found = new ArrayList<>();
        for (String id : identifiers) {
            TIMUserProfile profile = profiles.get(id);
            if (profile == null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(ERR_ACCOUNT_NOT_FOUND, "account not found: " + id));
                return;
            }
            found.add(profile);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(found));
    }
}
