/* Stand-in for the circle-and-burst community module (not in this tree): keeps its user on the device. */
package com.example.circleandburst.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class JHUserInfoManger {

    public static void cacheUserInfo(Context context, JHUserInfoBean bean) {
        prefs(context).edit().putString("user", new Gson().toJson(bean)).apply();
    }

    public static void clearUserInfo(Context context) {
        prefs(context).edit().remove("user").apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE);
    }
}
