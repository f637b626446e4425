/*
 * Turns one catalogue page reply into typed fields. The base class reads the state and message,
 * and the raw JSON is kept in orginData. Articles are mapped to ArticleItem through Gson, while
 * component items stay raw JSONObjects for the caller to read.
 */
package com.fenralia.app.model.news;

import com.google.gson.Gson;
import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a catalogue's articles: {"data":{"meta":[articles],"more":bool,"componentItems":[...]}}.
 * articleList stays null when the reply has no list.
 */
public class ArticleListData extends BaseMessageReciver {

    public boolean more;
    public List<ArticleItem> articleList;
    public List<JSONObject> componentItems;

    public static ArticleListData parse(JSONObject json) {
        ArticleListData result = new ArticleListData();
        BaseMessageReciver reciver = BaseMessageReciver.parse(json);
        // Only state and message are copied from the base parse; the rest comes from the data
        // object below.
        result.state = reciver.state;
        result.message = reciver.message;
        result.orginData = json;
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // A missing more reads as false, so callers stop paging.
            result.more = data.optBoolean("more");
            JSONArray meta = data.optJSONArray("meta");
            if (meta != null) {
                result.articleList = new ArrayList<>();
                for (int i = 0; i < meta.length(); i++) {
                    // Each entry is turned back into a string and mapped by Gson, so ArticleItem's
                    // field names must match the JSON keys.
                    result.articleList.add(new Gson().fromJson(meta.optJSONObject(i).toString(), ArticleItem.class));
                }
            }
            JSONArray components = data.optJSONArray("componentItems");
            if (components != null) {
                result.componentItems = new ArrayList<>();
                for (int i = 0; i < components.length(); i++) {
                    // Kept unparsed, since their shape varies by component.
                    result.componentItems.add(components.optJSONObject(i));
                }
            }
        }
        return result;
    }
}
