/*
 * Fetches one interaction's detail from api/interact/ambush by its id and passes it to the view
 * given at construction. The answer arrives on the main thread through the callback. destory
 * detaches the view, so a late answer is dropped instead of reaching a closed screen.
 */
package com.ixnevex.interactsdk.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Loads an interaction's detail from the server for a view.
 */
public class InteractDataPresenter {

    private InteractDataIView view;

    public InteractDataPresenter(InteractDataIView view, Activity activity) {
        this.view = view;
    }

    /** The view gets showInteractData with the detail, or noInteract when there is none. */
    public void loadAmbushDetailData(int id) {
        DataInvokeUtil.invoke("GET", "api/interact/ambush", Collections.singletonMap("id", String.valueOf(id)),
                new DataInvokeCallBack<BaseMessageReciver>() {
                    @Override
                    public void success(BaseMessageReciver t) {
                        // orginData is the whole reply and the detail sits under its "data" key. A
                        // missing value or one that is not an object gives null.
                        JSONObject data = t.orginData.optJSONObject("data");
                        if (view == null) {
                            return;
                        }
                        // A reply with an "error" object (state false), or one with no data
                        // object, counts as no interaction.
                        if (t.state && data != null) {
                            // Gson maps the data's id, title and content onto AmbushDetail.
                            view.showInteractData(new Gson().fromJson(data.toString(), AmbushDetail.class));
                        } else {
                            view.noInteract();
                        }
                    }

                    @Override
                    public void fault(Object data) {
                        // A network failure or a reply that is not JSON also ends here and shows
                        // as no interaction.
                        if (view != null) {
                            view.noInteract();
                        }
                    }
                });
    }

    public void destory() {
        // Once the view is cleared, answers still in flight do nothing.
        view = null;
    }
}
