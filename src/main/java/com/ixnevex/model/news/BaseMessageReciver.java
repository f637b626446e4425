package com.ixnevex.model.news;

import org.json.JSONObject;

/**
 * A server reply: its JSON, whether it succeeded (no "error" object) and its message.
 */
public class BaseMessageReciver {

    public boolean state;
    public String message;
    public JSONObject orginData;

    public static BaseMessageReciver parse(JSONObject json) {
        BaseMessageReciver reciver = new BaseMessageReciver();
        reciver.orginData = json;
        JSONObject error = json.optJSONObject("error");
        reciver.state = error == null;
        reciver.message = error != null ? error.optString("description") : json.optString("message");
        return reciver;
    }
}
