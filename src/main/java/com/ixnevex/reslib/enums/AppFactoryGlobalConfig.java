package com.ixnevex.reslib.enums;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Process-wide settings of the app: the placeholder image that image loads show, and the app config
 * the server gives (loaded on start, kept on the device for the next start).
 */
public class AppFactoryGlobalConfig {

    public static Drawable defaultImageLoadDrawable;

    private static ServerAppConfigInfo serverAppConfigInfo;

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    /** The last app config loaded (or kept from an earlier start); an empty one before any. */
    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (serverAppConfigInfo == null) {
            String saved = prefs(context).getString("config", null);
            serverAppConfigInfo = ServerAppConfigInfo.parse(saved == null ? "{}" : saved);
        }
        return serverAppConfigInfo;
    }

    /** Loads the app config from the server and keeps it; blocks, so call it off the main thread. */
    public static void loadAppServerConfig(Context context) throws IOException {
        JSONObject data = DataInvokeUtil.request("GET", "api/app/config", null).optJSONObject("data");
        if (data == null) {
            throw new IOException("no app config");
        }
        prefs(context).edit().putString("config", data.toString()).apply();
        serverAppConfigInfo = ServerAppConfigInfo.parse(data.toString());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_server_config", Context.MODE_PRIVATE);
    }

    /** The server's app config (the JSON of the config call's "data"). */
    public static class ServerAppConfigInfo {

        private static final int DEFAULT_MAIN_COLOR = 0xFFE0393E;

        /** "1": the live page lists its content in tabs. */
        public String content_list = "1";
        /** The gap between top tabs (0: the app's default margin). */
        public int navigate_show_spacing;
        private String main_color;
        private OtherFunctionBean otherFunction = new OtherFunctionBean();
        private List<Ambush> memberAmbush;

        /** Switches of the config's "other_config", read where no config object is at hand. */
        public static class OtherConfig {
            public static boolean needInterestLabels;
            /** How posters are cut to the player's frame. */
            public static int img_cut;
        }

        static ServerAppConfigInfo parse(String json) {
            try {
                JSONObject other = new JSONObject(json).optJSONObject("other_config");
                OtherConfig.needInterestLabels = other != null && other.optBoolean("needInterestLabels");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new Gson().fromJson(json, ServerAppConfigInfo.class);
        }

        public int getMainColor() {
            try {
                return Color.parseColor(main_color);
            } catch (RuntimeException e) {
                return DEFAULT_MAIN_COLOR;
            }
        }

        public OtherFunctionBean getOtherFunction() {
            return otherFunction;
        }

        public List<Ambush> getMemberAmbush() {
            return memberAmbush;
        }
    }
}
