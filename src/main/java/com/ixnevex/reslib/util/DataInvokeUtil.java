package com.ixnevex.reslib.util;

import android.os.Handler;
import android.os.Looper;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: calls the app server at {@link #ServerURL} and hands the JSON reply back.
 */
public class DataInvokeUtil {

    /** The server's base URL, ending with a slash; the Application sets it from the server_url setting. */
    public static String ServerURL = "http://127.0.0.1:8088/";

    private static final OkHttpClient client = new OkHttpClient();
    private static final LanmeLorApi lanmeLorApi = new LanmeLorApi();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Calls path with the parameters (GET in the query, any other method as a form) and waits for the JSON reply. */
    public static JSONObject request(String method, String path, Map<String, String> params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(ServerURL + path).newBuilder();
        Request.Builder request = new Request.Builder();
        if ("GET".equalsIgnoreCase(method)) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            request.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            request.method(method.toUpperCase(), form.build());
        }
        try (Response response = client.newCall(request.url(url.build()).build()).execute()) {
            String body = response.body().string();
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                throw new IOException("not JSON (" + response.code() + "): " + body, e);
            }
        }
    }

    /** The same call as an Observable that runs it when subscribed. */
    public static Observable<JSONObject> observe(String method, String path, Map<String, String> params) {
        return Observable.fromCallable(() -> request(method, path, params));
    }

    /** Calls path in the background and answers the callback on the main thread. */
    public static void invoke(String method, String path, Map<String, String> params, DataInvokeCallBack<BaseMessageReciver> callBack) {
        new Thread(() -> {
            try {
                BaseMessageReciver reciver = BaseMessageReciver.parse(request(method, path, params));
                main.post(() -> callBack.success(reciver));
            } catch (Exception e) {
                main.post(() -> callBack.fault(e.getMessage()));
            }
        }).start();
    }

    /** The gold and purchase calls. */
    public static LanmeLorApi getLanmeLorApi() {
        return lanmeLorApi;
    }
}
