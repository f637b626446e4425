package com.ixnevex.reslib.util;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The gold and purchase calls of the app server, as Observables of the JSON answer; an answer
 * with an "error" object ends the Observable with that error's description.
 */
public class LanmeLorApi {

    /** The user's gold balance: data.gold. */
    public Observable<JSONObject> getMyGold(String userId) {
        return get("api/pay/gold", userId, null, null);
    }

    /** One page of the user's gold records, newest first: data.meta. */
    public Observable<JSONObject> getCostRecord(String userId, int page, int perPage) {
        return get("api/pay/cost_record", userId, page, perPage);
    }

    /** One page of the content the user bought, newest first: data.meta. */
    public Observable<JSONObject> getPayContent(String userId, int page, int perPage) {
        return get("api/pay/content", userId, page, perPage);
    }

    private Observable<JSONObject> get(String path, String userId, Integer page, Integer perPage) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        if (page != null) {
            params.put("page", String.valueOf(page));
            params.put("pagesize", String.valueOf(perPage));
        }
        return DataInvokeUtil.observe("GET", path, params).map(json -> {
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                throw new IOException(error.optString("description"));
            }
            return json;
        });
    }
}
