package com.fenralia.app.model.view.floatwin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The float buttons a page's data may carry ("floatButtons": [{"icon", "url"}]): a column of
 * icons over the page, each opening its link.
 */
public class FloatButtonGroup extends LinearLayout {

    public FloatButtonGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public static boolean haveFloatField(JSONObject data) {
        return data != null && data.optJSONArray("floatButtons") != null && data.optJSONArray("floatButtons").length() > 0;
    }

    /** Shows one icon per button of data. */
    public void setData(JSONObject data) {
        removeAllViews();
        JSONArray buttons = data.optJSONArray("floatButtons");
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            ImageView icon = new ImageView(getContext());
            Glide.with(getContext()).load(button.optString("icon")).into(icon);
            icon.setOnClickListener(v -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.optString("url")))));
            addView(icon, new LayoutParams(size, size));
        }
    }
}
